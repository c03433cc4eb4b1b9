/*
 * Plain data holder with package-private fields and no constructor, so every field starts at zero.
 */
package com.ralrozo.wordfill;

/**
 * One column of the letter selector's image: its index, how many letters it holds, and its source
 * rectangle (right holds the width and bottom the height).
 */
public final class LetterStrip
{
	int left;
	byte index;
	byte letterCount;
	int top;
	int right;
	int bottom;
}
