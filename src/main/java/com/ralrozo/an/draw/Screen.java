/*
 * Per-frame callback that draws an idle animation from a time delta.
 */
package com.ralrozo.an.draw;

import android.graphics.Canvas;

/**
 * The menu's idle animation, drawn each frame of the main page.
 */
public interface Screen {
	void drawIdle(Canvas canvas, long deltaTime);
}
