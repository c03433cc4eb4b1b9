/*
 * When its timer fires, clears the owning screen's inputPending flag and cancels that timer, so
 * the task runs once.
 */
package com.ralrozo.wordfill;

import java.util.Timer;
import java.util.TimerTask;

final class ClearFlagTask extends TimerTask{
	final GameScreen owner;
	private final Timer timer;
	
	ClearFlagTask(GameScreen owner, Timer timer){
	    this.owner=owner;
		this.timer = timer;
	}

	@Override
	public final void run(){
		owner.inputPending=false;
		timer.cancel();
	}
}
