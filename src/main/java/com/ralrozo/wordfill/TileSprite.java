/*
 * Source rectangle within a tile-sheet bitmap, tied to the renderer that builds it.
 */
package com.ralrozo.wordfill;

final class TileSprite {
	int srcX;
	int srcY;
	int srcWidth;
	int srcHeight;	
	final WordFillRenderer owner;
	TileSprite(final WordFillRenderer owner_){
		this.owner=owner_;
	}
	
}
