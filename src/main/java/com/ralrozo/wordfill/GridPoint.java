/*
 * Holds a column and row pair identifying one cell position.
 */
package com.ralrozo.wordfill;

public final class GridPoint {
	int col;
	int row;
   public GridPoint(int col, int row){
	      this.col = col;
	      this.row = row;	   
	}
}
