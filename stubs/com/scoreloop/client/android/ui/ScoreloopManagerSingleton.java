// Stand-in for the Scoreloop leaderboard UI library, which no registry serves: only what WordFill calls.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	public static void init(Context context, String secret) {
		manager = new ScoreloopManager();
	}

	public static ScoreloopManager get() {
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
