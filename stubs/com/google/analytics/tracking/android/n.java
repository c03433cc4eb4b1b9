// Stand-in for the Google Analytics v2 campaign helper: sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public final class n {
	private static final n instance = new n();

	public static n a() {
		return instance;
	}

	public static n b() {
		return instance;
	}

	public void a(Context context) {
	}

	/** The campaign path. */
	public void f(String path) {
	}

	/** The referrer. */
	public void e(String value) {
	}
}
