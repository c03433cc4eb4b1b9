/*
 * Static state that GameScreen.onDraw moves by deltaX and deltaY each frame until it clears
 * animating.
 */
package com.ralrozo.wordfill;

/**
 * Shared state for the life icon that flies from the lives to a wrongly filled tile; x and y are
 * where it is now.
 */
public final class FlyingLife {
	static float y;
	static float x;
	static float targetX;
	static float targetY;
	static float deltaX;
	static float deltaY; 
	static float progress;
	static boolean animating;
}
