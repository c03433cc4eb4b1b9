package com.ralrozo.wordfill;

import com.ralrozo.an.draw.AdEvent;
import com.ralrozo.an.draw.AdListener;

/**
 * Sends action 67, marks a restart as pending and posts message 4 to the game handler.
 */
final class RewardGrantListener implements AdListener{
	final GameScreen owner;
	
	RewardGrantListener(GameScreen owner){
		this.owner=owner;
	}
	@Override
	public final void onAdEvent( AdEvent event ) {
		GameScreen.sendAction( 67 );
		GameScreen.pendingRestart = true;
		CountdownClock.getRemaining();
		WordFillActivity.getGame().sendEmptyMessage( 4 );
	}
}
