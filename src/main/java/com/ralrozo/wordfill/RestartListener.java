/*
 * Button handler that calls GameScreen.setScreenState(302) and then setOrientation(65), the same
 * code ResumeListener uses; it never reads its owner.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Switches to screen state 302 before sending action 65.
 */
final class RestartListener implements ButtonListener{
	final GameScreen owner;
	
	RestartListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
		GameScreen.setScreenState( 302 );
		GameScreen.setOrientation( 65 );
	}
}
