package com.ralrozo.wordfill;

/**
 * Shared state for the marker that flies from a fixed point to a wrongly filled tile.
 */
public final class Layout {
	static float startY;
	static float startX;
	static float targetX;
	static float targetY;
	static float deltaX;
	static float deltaY; 
	static float progress;
	static boolean animating;
}
