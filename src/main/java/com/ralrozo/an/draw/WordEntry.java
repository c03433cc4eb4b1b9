/*
 * Plain holder of four public ints with no behaviour.
 */
package com.ralrozo.an.draw;

/**
 * A source rectangle in an image: origin and size in image pixels.
 */
public final class WordEntry {
	public int x;
	public int y;
	public int width;
	public int height;
}
