package com.ralrozo.wordfill;

/**
 * One field for each of the eight compass directions around a cell.
 */
public final class Neighbors
{
	Cell northWest;
	Cell southWest;
	Cell southEast;
	Cell northEast;
	Cell west;
	Cell east;
	Cell south;
	Cell north;
	int count;

}
