package com.ralrozo.wordfill;

public final class CellState {
	int index;
	boolean locked;
	boolean selected;
	boolean hinted;
	int startDelay;
	int duration;
	int endDelay;
	float fillProgress;
	float alpha;
	/**
	 * Per-cell timing defaults: duration 50, end delay 80.
	 */
	public CellState(boolean locked, int index) {
		this.locked = locked;
		this.index = index;
		startDelay = 0;
		duration = 50;
		endDelay = 80;
	}
}
