// Stand-in for Google Analytics v2 (the shipped short names), which no registry serves: sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public final class ao {
	private static ao instance;

	/** The analytics instance for the app. */
	public static ao a(Context context) {
		if (instance == null) {
			instance = new ao();
		}
		return instance;
	}

	/** A tracker for the tracking id. */
	public bm a(String trackingId) {
		return new bm();
	}
}
