/*
 * Holds the four grid coordinates of a found word's span, set by the constructor and read as
 * package-private fields.
 */
package com.ralrozo.wordfill;

/**
 * The span of a found word, from its first cell to its last.
 */
public final class Highlight {
	int startRow;
	int startCol;
	int endRow;
	int endCol;

	public Highlight(int startRow, int startCol, int endRow, int endCol) {
		this.startRow = startRow;
		this.startCol = startCol;
		this.endRow = endRow;
		this.endCol = endCol;
	}
}
