package com.ralrozo.wordfill;

import android.graphics.Paint;

import com.ralrozo.an.draw.GameScreen;

/**
 * The pulsing stroke over the word found last: its span, the green channel that pulses from 100,
 * and the alpha that counts down to end it. The paint draws outlines only.
 */
public final class StrokeAnimator
{
	long durationMillis;
	int green;
	int endCol;
	long startTime;
	int endRow;
	int alpha;
	int startRow;
	int startCol;
	boolean rising;
	boolean active = false;
	Paint strokePaint;

	public StrokeAnimator()
	{
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(GameScreen.scaleWidth(2));
		this.durationMillis = 2000;
		this.green = 100;
	}
}
