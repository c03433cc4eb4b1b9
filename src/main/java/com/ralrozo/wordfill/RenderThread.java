package com.ralrozo.wordfill;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class RenderThread extends Thread
{
	public SurfaceHolder holder;
	WordFillView renderer;
	boolean running;
	private boolean paused = false;
	static boolean enabled = true;

	public RenderThread(SurfaceHolder holder, WordFillView renderer)
	{
		this.holder = holder;
		this.renderer = renderer;
	}

	public void setRunning(boolean run)
	{
		this.running = run;
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	/**
	 * Loops until running is false. It sleeps 500 ms while paused, retries after 100 ms when no
	 * canvas is available, and otherwise draws under the holder lock.
	 */
	@Override
	public void run()
	{
		Canvas c;
		while (running)
		{
			c = null;
			try
			{
				if(paused)
				{
					sleep(500);
				}
				else
				{
					c = holder.lockCanvas();

					// continue still runs the finally block, but c is null there, so nothing is
					// posted.
					if (c == null)
					{
						sleep(100);
						continue;
					}

					synchronized (this.holder)
					{
						renderer.onDraw(c);
					}
				}

			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (c != null)
				{
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
