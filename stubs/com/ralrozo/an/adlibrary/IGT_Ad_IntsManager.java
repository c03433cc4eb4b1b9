// Stand-in for the in-house ad library's interstitial manager: only what WordFill calls.
package com.ralrozo.an.adlibrary;

import android.app.Activity;

public final class IGT_Ad_IntsManager {
	private static IGT_Ad_IntsData data;

	public static void createIntsDataObj(Activity activity) {
		data = new IGT_Ad_IntsData();
	}

	public static IGT_Ad_IntsData getIntsDataObj() {
		return data;
	}
}
