/*
 * Orders any objects by the length of their toString text, longest first.
 */
package com.ralrozo.wordfill;

import java.util.Comparator;

public final class LengthComparator implements Comparator
{
	//sort longest words first
	@Override
	public final int compare(Object p1, Object p2)
	{
		return Integer.compare(p2.toString().length(), p1.toString().length());
	}
}
