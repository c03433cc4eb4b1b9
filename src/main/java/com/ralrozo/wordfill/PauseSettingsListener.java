/*
 * Button handler that refreshes owner.soundToggleButton from Settings before calling
 * setOrientation(68), so the toggle reflects the stored value whenever this button is pressed;
 * SoundToggleListener uses the same on and alpha pairing when the value flips.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;
import com.ralrozo.an.draw.Settings;

/**
 * Syncs the sound toggle with the setting: alpha 0 when sound is on, 160 when off. Then sends
 * action 68.
 */
final class PauseSettingsListener implements ButtonListener{
	final GameScreen owner;
	
	PauseSettingsListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
		if ( Settings.isSoundEnabled() ) {
			owner.soundToggleButton.setOn( true );
			owner.soundToggleButton.setAlpha( 0 );
		} else {
			owner.soundToggleButton.setOn( false );
			owner.soundToggleButton.setAlpha( 160 );
        }
		GameScreen.setOrientation( 68 );
	}
}
