package com.ralrozo.wordfill;

import com.ralrozo.an.draw.AdEvent;
import com.ralrozo.an.draw.AdListener;

/**
 * Only sends action 67, with no restart flag and no handler message.
 */
final class ScoreResetListener implements AdListener{
	final GameScreen owner;
	
	ScoreResetListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onAdEvent( AdEvent event ) {
        GameScreen.sendAction( 67 );
    }
}
