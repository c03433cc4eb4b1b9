/*
 * Static one-shot flag that the game screen reads and then clears at a level end.
 */
package com.ralrozo.an.draw;

/**
 * When set, the game screen sends the menu page 3 instead of 7 after one level.
 */
public final class ScreenFlag {
	private static boolean flag;

	public static boolean isSet() {
		return flag;
	}

	public static void set(boolean value) {
		flag = value;
	}
}
