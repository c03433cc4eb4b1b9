/*
 * Computes a whole-second countdown from wall-clock time in static state shared by all callers.
 * setRemaining loads a value. Each getRemaining call measures the seconds elapsed since its first
 * call and stops at 0. It leaves the value unchanged while paused, and during a pending restart
 * keeps the current value as the new starting point.
 */
package com.ralrozo.wordfill;

public final class CountdownClock
{

	static int startSeconds;
	static int nowSeconds;
	static int remainingSeconds;
	static int savedSeconds;
	static boolean firstCall = true;
	static boolean paused = false;

	public static int getRemaining()
	{

		if(!GameScreen.pendingRestart)
		{
			if (firstCall)
			{
				startSeconds = (int) (System.currentTimeMillis() / 1000);
				firstCall = false;
			}
			nowSeconds = (int) (System.currentTimeMillis() / 1000);
			if (!paused)
			{
				if (savedSeconds - (nowSeconds - startSeconds) > 0)
				{
					remainingSeconds = savedSeconds - (nowSeconds - startSeconds);
				} else
				{
					remainingSeconds = 0;
				}

			}
		}
		else
		{
			savedSeconds = remainingSeconds;
			firstCall=true;
		}
		
		return remainingSeconds;
	}

	public static void setRemaining(final int seconds)
	{
        
		firstCall = true;
		savedSeconds = seconds;
		remainingSeconds = seconds;
	}
}
