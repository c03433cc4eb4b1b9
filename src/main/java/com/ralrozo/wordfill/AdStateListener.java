package com.ralrozo.wordfill;

import com.ralrozo.an.draw.AdEvent;
import com.ralrozo.an.draw.AdListener;
import com.ralrozo.an.draw.GameSettings;

/**
 * Syncs the sound toggle with the setting: alpha 0 when sound is on, 160 when off. Then sends
 * action 68.
 */
final class AdStateListener implements AdListener{
	final GameScreen owner;
	
	AdStateListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onAdEvent( AdEvent event ) {
		if ( GameSettings.isSoundEnabled() ) {
			owner.soundToggleButton.setOn( true );
			owner.soundToggleButton.setAlpha( 0 );
		} else {
			owner.soundToggleButton.setOn( false );
			owner.soundToggleButton.setAlpha( 160 );
        }
		GameScreen.sendAction( 68 );
	}
}
