/*
 * Reacts to rewarded-video ad events by updating the static load state held in
 * IGT_Ad_RewardVideoAdManager. Close and reward events are passed on to the app's
 * VideoRewardListener when one is set, and closing or failing can start another load through the
 * manager.
 */
package com.ralrozo.an.adlibrary2;

import android.widget.Toast;

import com.google.android.gms.ads.a.a_2;
import com.google.android.gms.ads.a.c;

final class IGT_Ad_RewardVideoAdListener implements c
{
	
	@Override
	public void onRewardedVideoAdLeftApplication() {
		Toast.makeText(IGT_Ad_RewardVideoAdManager.context, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRewardedVideoAdClosed() {
		if(IGT_Ad_RewardVideoAdManager.videoRewardListener != null)
		{
			IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardedVideoAdClosed();
		}
		// A new load starts as soon as the ad closes, and the failure counter goes back to 0, so
		// the next run of failures again gets up to three retries.
		IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
		IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount = 0;
		IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
		
		// Stores the close time in milliseconds under the manager's preference key; commit writes
		// it synchronously.
		IGT_Ad_RewardVideoAdManager.videoEdit.putLong(IGT_Ad_RewardVideoAdManager.LAST_VIDEO_WATCHED_TIME_PREF_MS, System.currentTimeMillis());
		IGT_Ad_RewardVideoAdManager.videoEdit.commit();
	}
	
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
		IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = false;
		// retry a limited number of times while online
		if((IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount < 3) && IGT_Ad_IntsData.getIntsDataObj().hasInternetConn())
		{
			// The counter is raised before each retry, so values 0, 1 and 2 pass the check and 3
			// stops it. That allows at most three retries in a row until a close resets the
			// counter.
			IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount++;
			IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
		}
	}
	
	@Override
	public void onRewardedVideoAdLoaded() {
		IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
		IGT_Ad_RewardVideoAdManager.bRewardVideoAdLoaded = true;
	}
	
	@Override
	public void onRewardedVideoAdOpened() {
	}
	
	@Override
	public void onRewarded(a_2 rewItem) {
		if(IGT_Ad_RewardVideoAdManager.videoRewardListener != null)
		{
			// The app listener gets the reward item before the toast shows its type and amount.
			IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardForVideoAd(rewItem);
		}
		Toast.makeText(IGT_Ad_RewardVideoAdManager.context, String
		        .format(" onRewarded! currency: %s amount: %d", rewItem.getType(),
		            rewItem.getAmount()), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRewardedVideoStarted() {
	}
	
}
