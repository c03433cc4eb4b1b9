/*
 * Orders WordPosition objects by their position value, highest first; other object types fail the
 * cast with ClassCastException.
 */
package com.ralrozo.wordfill;

import java.util.Comparator;

public final class ScoreComparator implements Comparator
{
	//sort highest scores first
	@Override
	public final int compare(Object p1, Object p2)
	{
		WordPosition sp1 = (WordPosition)p1;
		WordPosition sp2 = (WordPosition)p2;
		return Float.compare(sp2.position, sp1.position);
	}
}
