// Stand-in for the in-house ad library's interstitial: shows no ad and counts the requests for one.
package com.ralrozo.an.adlibrary;

import android.app.Activity;

public final class IGT_Ad_IntsData {
	public final Callbacks _cb = new Callbacks();
	private final MoPubInts moPubInts = new MoPubInts();
	public int requests;

	/** The activity's lifecycle hooks for the interstitial. */
	public static final class Callbacks {
		/** True when a showing interstitial took the Back key; none ever shows. */
		public boolean onBackPressed() {
			return false;
		}

		public void onStart(Activity activity) {
		}

		public void onStop(Activity activity) {
		}

		public void onDestroy(Activity activity) {
		}
	}

	public static final class MoPubInts {
		public boolean destroyed;

		public void destroy() {
			destroyed = true;
		}
	}

	public static boolean isOsCompatible() {
		return true;
	}

	public void infoAdMobMedInts(Activity activity, String appId, String interstitialId, String moPubId,
			String publisherId, int interval) {
	}

	public void requestAdMobMedInts() {
		requests++;
	}

	public MoPubInts getMoPubInts() {
		return moPubInts;
	}
}
