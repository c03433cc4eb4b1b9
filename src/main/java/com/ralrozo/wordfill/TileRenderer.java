/*
 * Paints and animation state for drawing tiles. Most fields are static and shared by every
 * instance, so building a new TileRenderer resets the fade, scale, alpha and selected flags and
 * replaces numberPaint, while filterPaint and outlinePaint stay per instance. Both reset methods
 * restore scale 1 and alpha 255; resetFade then starts a fade-in, while resetAll stops both fades
 * and clears dirty.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ralrozo.an.draw.GameScreen;

public final class TileRenderer
{
	static float offsetX;

	static float offsetY;
	static float startX;
	static float startY;
	static float targetX;
	static float targetY;
	static long animStart;
	static boolean animating;
	static boolean dirty;

	static boolean selected;
	static boolean fadingOut;
	static boolean fadingIn;
	Paint filterPaint;

	static Paint numberPaint;
	Paint outlinePaint;
	static int alpha;
	static float scaleY;
	static float scaleX;

	public TileRenderer(Context context)
	{
		filterPaint = new Paint();
		filterPaint.setFilterBitmap(true);
		
		fadingIn = false;
		fadingOut = false;

		scaleX = 1.0f;
		scaleY = 1.0f;

		alpha = 255;
		// The Paint keeps its own copy of alpha, so it is set again after each change to the
		// field.
		filterPaint.setAlpha(alpha);
		selected = false;

		numberPaint = new Paint();
		numberPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font_number.ttf"));
		numberPaint.setTextSize(15);
		numberPaint.setColor(Color.rgb(95, 185, 255));
		numberPaint.setTextAlign(Paint.Align.CENTER);
		numberPaint.setAntiAlias(true);

		outlinePaint = new Paint();
		outlinePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font_number.ttf"));
		outlinePaint.setTextSize(15);
		outlinePaint.setColor(Color.rgb(50, 14, 160));
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(GameScreen.toPixelWidth(2));
		outlinePaint.setTextAlign(Paint.Align.CENTER);
		outlinePaint.setAntiAlias(true);

		dirty = false;
	}

	public final void resetFade()
	{
		scaleX = 1.0f;
		scaleY = 1.0f;

		alpha = 255;
		filterPaint.setAlpha(alpha);

		fadingIn = true;
	}

	public final void resetAll()
	{
		fadingIn = false;
		scaleX = 1.0f;
		scaleY = 1.0f;

		alpha = 255;
		filterPaint.setAlpha(alpha);

		fadingOut = false;

		// Unlike resetFade, this also restores numberPaint's alpha.
		numberPaint.setAlpha(alpha);

		dirty = false;
	}
}
