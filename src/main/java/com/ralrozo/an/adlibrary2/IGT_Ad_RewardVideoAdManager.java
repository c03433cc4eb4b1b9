/*
 * Holds rewarded-video state in static fields that IGT_Ad_RewardVideoAdListener updates from ad
 * callbacks: the loading and loaded flags and the retry counter. loadRewardedVideoAd builds a
 * request, adding AdColony extras only when ZONE_ID is set, and showRewardedVideo falls back to
 * loading. readValuesFromPhp fetches a space-separated reply over HTTP and stores its first number
 * as the time interval in preferences. It falls back to the stored value on errors.
 * mRewardedVideoAd, videoEdit, videoPref and context are used without null checks, so they must be
 * assigned before these methods run.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.a.a_2;
import com.google.android.gms.ads.a.b;
import com.google.android.gms.ads.c;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

	public class IGT_Ad_RewardVideoAdManager
	{
		static String phplink = null; 

		static Context context = null;
		private static b mRewardedVideoAd = null;
		/**
		 * Set true when a load is issued and cleared by the listener on loaded or failed; while it
		 * is true, loadRewardedVideoAd does nothing.
		 */
		static boolean mIsRewardedVideoLoading = false;
		protected static String LAST_VIDEO_WATCHED_TIME_PREF_MS = "lastVideoWatchedTimePrefKey";
		private static String TIME_INTERVAL_IN_SECS_PREF = "timeIntervalInSecsPrefKey";
		protected static SharedPreferences.Editor videoEdit;
		private static SharedPreferences videoPref; 
		private static int videoTimeIntervalInSecs;
		private static int videoDefaultTimeInSecs;
		public static boolean videoAdInstatiated = false;
		
		public static interface VideoRewardListener
		{
			public void rewardForVideoAd(a_2 rewardItem);
			public void rewardedVideoAdClosed();
		}
		/**
		 * The app sets this to receive reward and close events; the listener checks it for null
		 * before each call.
		 */
		static VideoRewardListener videoRewardListener  = null;
		
		public static String ZONE_ID = null;
		private static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		static int MSG_REWARD_SHOW_AD = 1;
		static int MSG_REWARD_LOAD_AD = 2;
		/**
		 * Held around the check-and-set of mIsRewardedVideoLoading, so two calls of
		 * loadRewardedVideoAd can't both pass the check.
		 */
		private static final Object mLock = new Object();
		
		static boolean bRewardVideoAdLoaded = false;
		/**
		 * Counts consecutive failed loads retried by the listener; capped at 3 and reset to 0 when
		 * an ad is closed.
		 */
		static int onFailedToLoadAdCount = 0;
		
		static void loadRewardedVideoAd() {
		    synchronized (mLock) {
		      if (!mIsRewardedVideoLoading && !mRewardedVideoAd.a()) {
		    	bRewardVideoAdLoaded = false;
		        mIsRewardedVideoLoading = true;
		        
		        Bundle extras = new Bundle();
		        extras.putBoolean("_noRefresh", true);
		        
		        c adRequest;
		        // AdColony mediation extras are added only when a zone is configured
		        if(ZONE_ID != null)
		        {
		        	// The zone has to be set before build(), which produces the AdColony extras
		        	// for this request.
		        	AdColonyBundleBuilder.setZoneId(ZONE_ID);
		        	adRequest = new c.a().a(AdColonyAdapter.class, AdColonyBundleBuilder.build()).a(AdMobAdapter.class, extras).a();
		        }
		        else
		        {
		        	adRequest = new c.a().a(AdMobAdapter.class, extras).a();
		        }
		        mRewardedVideoAd.a(AD_UNIT_ID, adRequest);
		      }
		    }
		}
		
		static void showRewardedVideo()
		{
			// When this check fails, a load is started instead of a show, so the caller must call
			// again later to show the ad.
			if(mRewardedVideoAd.a())
			{
				mRewardedVideoAd.b();
			}
			else
			{
				loadRewardedVideoAd();
			}
		}
		
		static void readValuesFromPhp(String phplink)
		{
			HttpClient client = new DefaultHttpClient();
			HttpGet getValuesRequest = new HttpGet(phplink);
			
			try 
			{
				// execute blocks the calling thread until the reply arrives or an IOException is
				// thrown.
				HttpResponse response = client.execute(getValuesRequest);
				if(response != null)
				{
					String data = EntityUtils.toString(response.getEntity());
					assignValues(data);
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				// On a network error, the interval comes from preferences, or from
				// videoDefaultTimeInSecs if nothing is stored.
				readValuesFromPref();
			}
		}
		
		private static void assignValues(String data)
		{
			// Only the first token is used: a reply of "30 5" stores 30. An empty or non-numeric
			// reply makes parseInt throw, and the catch then reads preferences instead.
			String[] stringOfValues = data.split(" ");
			
			try
			{
				int timeIntervalInSecs = Integer.parseInt(stringOfValues[0]); 
				System.out.println("reward:time from php ====" + timeIntervalInSecs);
				// Here the fetched value is only written to preferences; videoTimeIntervalInSecs
				// changes only in readValuesFromPref.
				videoEdit.putInt(TIME_INTERVAL_IN_SECS_PREF, timeIntervalInSecs);
				videoEdit.commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("reward:time from php Exception occurs ====");
				readValuesFromPref();
			}
		}
		
		private static void readValuesFromPref()
		{
			videoTimeIntervalInSecs = videoPref.getInt(TIME_INTERVAL_IN_SECS_PREF, videoDefaultTimeInSecs);
			System.out.println("reward:read value from pref is ====" + videoTimeIntervalInSecs);
		}
		
	}
