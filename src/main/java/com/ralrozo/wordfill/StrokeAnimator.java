package com.ralrozo.wordfill;

import android.graphics.Paint;

import com.ralrozo.an.draw.GameScreen;

/**
 * Holds timing and stroke settings. The defaults are a 2000 ms run with at most 100 steps, and the
 * paint draws outlines only.
 */
public final class StrokeAnimator
{
	long durationMillis;
	int maxSteps;
	int step;
	long startTime;
	int progress;
	int elapsed;
	int fromValue;
	int toValue;
	boolean running;
	boolean paused = false;
	Paint strokePaint;

	public StrokeAnimator()
	{
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(GameScreen.scaleWidth(2));
		this.durationMillis = 2000;
		this.maxSteps = 100;
	}
}
