/*
 * Static holder that carries the last level's outcome from the game screen to the menu.
 */
package com.ralrozo.an.draw;

/**
 * The result of the last level for the menu's level page: 0 completed, 1 failed, -1 none.
 */
public final class LevelResult {
	private static int result = -1;

	public static void setResult(int value) {
		result = value;
	}

	public static int getResult() {
		return result;
	}
}
