/*
 * Button handler paired with ResumeListener: it sets the pendingRestart flag that ResumeListener
 * clears, and both post message 4 to the game handler.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Sends action 67, marks a restart as pending and posts message 4 to the game handler.
 */
final class PauseListener implements ButtonListener{
	final GameScreen owner;
	
	PauseListener(GameScreen owner){
		this.owner=owner;
	}
	@Override
	public final void onPressed( GameButton button ) {
		GameScreen.setOrientation( 67 );
		GameScreen.pendingRestart = true;
		CountdownClock.getRemaining();
		WordFillActivity.getGame().sendEmptyMessage( 4 );
	}
}
