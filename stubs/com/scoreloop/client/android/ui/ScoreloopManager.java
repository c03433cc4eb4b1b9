// Stand-in for the Scoreloop leaderboard UI library, which no registry serves. It talks to no
// server: it keeps the last score and mode it was given, and hands a start request to the
// registered observer.
package com.scoreloop.client.android.ui;

public final class ScoreloopManager {
	public Double lastScore;
	public Integer lastMode;
	private OnScoreSubmitObserver scoreSubmitObserver;
	private OnCanStartGamePlayObserver canStartObserver;
	private OnStartGamePlayRequestObserver startRequestObserver;

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		scoreSubmitObserver = observer;
	}

	public void setOnCanStartGamePlayObserver(OnCanStartGamePlayObserver observer) {
		canStartObserver = observer;
	}

	public void setOnStartGamePlayRequestObserver(OnStartGamePlayRequestObserver observer) {
		startRequestObserver = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		lastScore = score;
		lastMode = mode;
		scoreSubmitObserver.onScoreSubmit(0, null);
	}

	/**
	 * What the leaderboard screen does when the player asks to play a mode: the game is asked
	 * whether it can start, then told to.
	 */
	public void requestGamePlay(Integer mode) {
		if (canStartObserver.onCanStartGamePlay()) {
			startRequestObserver.onStartGamePlayRequest(mode);
		}
	}
}
