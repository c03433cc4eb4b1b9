package com.ralrozo.wordfill;

public final class CellState {
	int srcX;
	boolean locked;
	boolean selected;
	boolean hinted;
	int srcY;
	int srcWidth;
	int srcHeight;
	float fillProgress;
	float alpha;
	/**
	 * The letter's rectangle in g_text: 50 x 80 at (srcX, 0).
	 */
	public CellState(boolean locked, int srcX) {
		this.locked = locked;
		this.srcX = srcX;
		srcY = 0;
		srcWidth = 50;
		srcHeight = 80;
	}
}
