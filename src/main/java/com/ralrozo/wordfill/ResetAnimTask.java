/*
 * One-shot timer task that clears the grid view's wordSelected flag, then cancels its own Timer so
 * the timer thread ends, and logs the reset.
 */
package com.ralrozo.wordfill;

import java.util.Timer;
import java.util.TimerTask;

final class ResetAnimTask extends TimerTask {
	private final Timer timer;
	final WordGridView host;

	ResetAnimTask(WordGridView wordgridview, Timer timer) {
		this.host = wordgridview;
		this.timer = timer;
	}

	@Override
	public void run() {
		this.host.wordSelected = false;
		this.timer.cancel();
		System.out.println("---inside timer bstartAnim false");
	}
}
