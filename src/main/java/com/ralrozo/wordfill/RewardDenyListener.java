package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Follows the grant path but sends action 65 and clears the pending restart.
 */
final class RewardDenyListener implements ButtonListener{
	final GameScreen owner;
	
	RewardDenyListener( GameScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onPressed( GameButton button ) {
		GameScreen.setOrientation( 65 );
		GameScreen.pendingRestart = false;
		WordFillActivity.getGame().sendEmptyMessage( 4 );
	}
}
