/*
 * Button handler that writes the flipped setting first and then reads Settings.isSoundEnabled()
 * back for both the on state and the alpha, so the toggle shows whatever the setting holds after
 * the write.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;
import com.ralrozo.an.draw.Settings;

/**
 * Flips and saves the sound setting, then shows the new state on the toggle the way
 * PauseSettingsListener does: alpha 0 when sound is on, 160 when off.
 */
final class SoundToggleListener implements ButtonListener {
	final GameScreen owner;

	SoundToggleListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
		Settings.setSoundEnabled( !Settings.isSoundEnabled() );
		owner.soundToggleButton.setOn( Settings.isSoundEnabled() );
		owner.soundToggleButton.setAlpha( Settings.isSoundEnabled() ? 0 : 160 );
	}
}
