/*
 * A grid word with its start and end row and column, selected and found flags, and a list of
 * Integer indices.
 */
package com.ralrozo.wordfill;

import java.util.ArrayList;

public final class WordSelection
{
	String word;
	int endCol;
	boolean selected;
	boolean found;
	ArrayList indices;
	int startCol;
	int endRow;
	int startRow;
	static boolean dirty;

	public WordSelection()
	{
		indices = new ArrayList();
	}

	public final boolean containsIndex(Integer index)
	{
		return indices.contains(index);
	}

	public final void removeIndex(Integer index)
	{
		// Passing an Integer selects ArrayList.remove(Object), which removes the first equal value
		// rather than the entry at that position.
		if (indices.contains(index))
			indices.remove(index);
	}
}
