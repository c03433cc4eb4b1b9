/*
 * Draws a bitmap button stretched into a pixel rectangle and turns a down and up pair of touch
 * codes into one listener call. Callers set the bounds, call init to decode the drawable and
 * attach a listener; draw skips everything until init has run. The black overlay starts
 * transparent, so setAlpha only darkens the button.
 */
package com.ralrozo.an.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An image button in screen pixels. Action 6 is a finger down and 5 a finger up; the listener runs
 * on an up inside the bounds that followed a down inside them. Mode 1 is a two-state toggle whose
 * image holds the on state in its left half and the off state in its right half.
 */
public final class GameButton {
	private final Context context;
	private final int drawableId;
	private final int mode;
	private final Rect bounds = new Rect();
	private final Paint dimPaint = new Paint();
	private Bitmap image;
	private ButtonListener listener;
	private boolean pressed;
	private boolean on = true;

	public GameButton(Context context, int drawableId, int mode) {
		this.context = context;
		this.drawableId = drawableId;
		this.mode = mode;
		dimPaint.setColor(Color.BLACK);
		dimPaint.setAlpha(0);
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds.set(x, y, x + width, y + height);
	}

	public void init() {
		image = BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public void draw(Canvas canvas) {
		if (image == null) {
			return;
		}
		Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
		if (mode == 1) {
			// Example: a 200-px-wide toggle image draws source x 0 to 100 when on and 100 to 200
			// when off; other modes draw the whole image.
			src.left = on ? 0 : image.getWidth() / 2;
			src.right = src.left + image.getWidth() / 2;
		}
		canvas.drawBitmap(image, src, bounds, null);
		canvas.drawRect(bounds, dimPaint);
	}

	public void onTouch(int x, int y, int action) {
		if (action == 6) {
			// A down outside the bounds clears any earlier press, so only a down inside can arm
			// the button.
			pressed = bounds.contains(x, y);
		} else if (action == 5) {
			boolean fire = pressed && bounds.contains(x, y);
			// Cleared on every up, so a later up with no fresh down inside never fires.
			pressed = false;
			if (fire && listener != null) {
				listener.onPressed(this);
			}
		}
	}

	/**
	 * Moves the button's top left corner to (x, y), keeping its size.
	 */
	public void reveal(int x, int y) {
		bounds.offsetTo(x, y);
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	/**
	 * The alpha of the black dimming drawn over the button.
	 */
	public void setAlpha(int alpha) {
		dimPaint.setAlpha(alpha);
	}
}
