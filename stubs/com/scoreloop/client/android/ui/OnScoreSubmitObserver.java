// Stand-in for the Scoreloop leaderboard UI library, which no registry serves: only what WordFill calls.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception exception);
}
