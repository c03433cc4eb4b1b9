/*
 * Static game settings: two 4-row, 5-column integer tables and a fixed 20000 ms timeout.
 */
package com.ralrozo.wordfill;

public final class GameConfig
{
	static int sizeTableA[][] = {{36,37,38,39,40},{30,31,32,33,34},{27,28,30,31,32}, {24,26,27,28,30}};
	static int sizeTableB[][] = {{26,27,28,28,29},{14,15,16,17,17},{11,11,12,12,13}, {9,9,10,11,12}};
	
    public static int getTimeoutMillis()
    {
    	return 20000;
    }
}
