package com.ralrozo.wordfill;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part that Android does on a device: starts WordFillActivity, creates its surface,
 * draws frames through the view's onDraw into a bitmap, and hands it touch events.
 */
final class Host {
	static ActivityController<WordFillActivity> controller;

	static WordFillActivity start() throws Exception {
		controller = Robolectric.buildActivity(WordFillActivity.class).create().start().resume();
		WordFillActivity activity = controller.get();
		activity.gameView.surfaceCreated(activity.gameView.getHolder());
		Field saver = WordFillView.class.getDeclaredField("backgroundThread");
		saver.setAccessible(true);
		((Thread) saver.get(activity.gameView)).join();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap frame(WordFillActivity activity) {
		Bitmap bitmap = Bitmap.createBitmap((int) WordFillActivity.screenWidth, (int) WordFillActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		activity.gameView.onDraw(new Canvas(bitmap));
		idle();
		return bitmap;
	}

	static void touch(WordFillActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.gameView.onTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A tap at a point given in the 320 x 480 design grid, as the screens lay out their parts. */
	static void tap(WordFillActivity activity, float x, float y) {
		float px = GameScreen.toPixelWidth(x);
		float py = GameScreen.toPixelHeight(y);
		touch(activity, MotionEvent.ACTION_DOWN, px, py);
		touch(activity, MotionEvent.ACTION_UP, px, py);
	}
}
