/*
 * Three colour channels kept as ints; the constructor applies no range check.
 */
package com.ralrozo.wordfill;

/**
 * An RGB colour of the level's theme.
 */
public final class ThemeColor {
	int red;
	int green;
	int blue;

	public ThemeColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
