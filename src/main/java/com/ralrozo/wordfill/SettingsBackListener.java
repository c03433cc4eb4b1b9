/*
 * Button handler using the same code 67 as PauseListener but without touching pendingRestart, the
 * clock or the game handler.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Only sends action 67, with no restart flag and no handler message.
 */
final class SettingsBackListener implements ButtonListener{
	final GameScreen owner;
	
	SettingsBackListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
        GameScreen.setOrientation( 67 );
    }
}
