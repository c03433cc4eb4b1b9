package com.ralrozo.wordfill;

import com.ralrozo.an.draw.AdEvent;
import com.ralrozo.an.draw.AdListener;

/**
 * Follows the grant path but sends action 65 and clears the pending restart.
 */
final class RewardDenyListener implements AdListener{
	final GameScreen owner;
	
	RewardDenyListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onAdEvent( AdEvent event ) {
		GameScreen.sendAction( 65 );
		GameScreen.pendingRestart = false;
		WordFillActivity.getGame().sendEmptyMessage( 4 );
	}
}
