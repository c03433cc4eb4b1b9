package com.ralrozo.wordfill;

import java.util.Comparator;

/**
 * Orders by toString() length, longest first.
 */
public final class LengthComparator implements Comparator
{
	//sort longest words first
	@Override
	public final int compare(Object p1, Object p2)
	{
		Integer l1 = new Integer(p1.toString().length());
		Integer l2 = new Integer(p2.toString().length());
		return l2.compareTo(l1);
	}
}
