/*
 * Timer task that clears the renderer's pausing flag once, then cancels the Timer it was scheduled
 * on, ending that timer's thread.
 */
package com.ralrozo.wordfill;

import java.util.Timer;
import java.util.TimerTask;

final class HoldTextDelayTask extends TimerTask {

	private final Timer timer;
	final WordFillRenderer owner;
	
	HoldTextDelayTask(final WordFillRenderer owner_, Timer timer_) {
		this.owner = owner_;
		this.timer = timer_;
	}

	
	@Override
	public final void run() {
		owner.pausing = false;
		timer.cancel();
	}

}
