/*
 * Button handler mirroring PauseListener: it clears the pendingRestart flag PauseListener sets and
 * posts the same message 4, but uses code 65 instead of 67.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Undoes the pause: sends action 65 and clears the pending restart.
 */
final class ResumeListener implements ButtonListener{
	final GameScreen owner;
	
	ResumeListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
		GameScreen.setOrientation( 65 );
		GameScreen.pendingRestart = false;
		WordFillActivity.getGame().sendEmptyMessage( 4 );
	}
}
