package com.ralrozo.wordfill;

import com.ralrozo.an.draw.AdEvent;
import com.ralrozo.an.draw.AdListener;

/**
 * Switches to screen state 302 before sending action 65.
 */
final class PromptListener implements AdListener{
	final GameScreen owner;
	
	PromptListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onAdEvent( AdEvent event ) {
		GameScreen.setScreenState( 302 );
		GameScreen.sendAction( 65 );
	}
}
