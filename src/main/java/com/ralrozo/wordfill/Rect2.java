package com.ralrozo.wordfill;

/**
 * Plain data holder: four int bounds and two byte fields, with no logic.
 */
public final class Rect2
{
	int left;
	byte edgeA;
	byte edgeB;
	int top;
	int right;
	int bottom;
}
