// Stand-in for the Google Analytics v2 dispatcher: sends nothing.
package com.google.analytics.tracking.android;

public final class v {
	private static final v instance = new v();

	public static v a() {
		return instance;
	}

	/** Dispatches the queued hits; there are none to send. */
	public void c() {
	}
}
