/*
 * Button handler that moves to screen state 303; it uses no owner state, only GameScreen statics
 * and the interstitial manager.
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.adlibrary.IGT_Ad_IntsManager;
import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

/**
 * Sends action 0, switches to screen state 303, then requests the next AdMob mediation
 * interstitial.
 */
final class MainMenuListener implements ButtonListener{
	final GameScreen owner;
	
	MainMenuListener(GameScreen owner){
		this.owner = owner;
	}
	@Override
	public final void onPressed(GameButton button){
		GameScreen.setOrientation( 0 );
		GameScreen.setScreenState( 303 );
		IGT_Ad_IntsManager.getIntsDataObj().requestAdMobMedInts();
	}
}
