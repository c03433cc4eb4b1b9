/*
 * Shows a scrolling letter reel over one hidden tile so the player can pick its letter. A tap on a
 * hidden, unhighlighted tile anchors the reel, and drawSelection grows its window until the static
 * selecting flag turns on. After that, drags in handleTouch and flings through the GestureDetector
 * move scrollOffset, and updateSelectedLetter turns the row under the window into pendingLetter. A
 * second tap on the anchor writes that letter into the tile and costs a life when it differs from
 * the tile's letter. advanceStrips moves strips between the list ends so the reel wraps.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.ralrozo.an.draw.GameGraphics;
import com.ralrozo.an.draw.WordEntry;

import java.util.ArrayList;
import java.util.Timer;

public final class WordGridView implements GestureDetector.OnGestureListener {
	Scroller scroller;
	/**
	 * Sum of the shifts advanceStrips makes while the scroller runs. drawStrips adds it to the
	 * scroller's y so that recycling strips mid-fling does not make the reel jump, and clears it
	 * once the fling ends.
	 */
	float scrollDelta;
	Paint textPaint;
	Paint bgPaint;
	boolean scrolling;
	float dragY;
	float lastX;
	float lastTouchY;
	float downX;
	float downY;
	float dragStartY;
	/**
	 * Static, so every instance shares it. It turns true once the window is fully open and false
	 * again when it has closed; drags and committing taps only act while it is set.
	 */
	static boolean selecting;
	/**
	 * Letter last resolved from the reel. A value of 0 means no letter, and onSingleTapUp does not
	 * commit it.
	 */
	static char pendingLetter;
	boolean flinging;
	int selectedRow;
	int selectedCol;
	ArrayList strips;
	/**
	 * Screen y of the top of the first strip in strips; the other strips follow it downward, each
	 * letterCount rows tall.
	 */
	float scrollOffset;
	int anchorRow;
	int anchorCol;
	/**
	 * Time of the last tap or reel movement. It gates the 250 ms tap guard and the auto-close
	 * delays in drawStrips.
	 */
	long lastTapTime;
	/**
	 * Visible height of the reel window in pixels, animated between 1 and three cell heights.
	 */
	float selectionHeight;
	/**
	 * True while the window is opening; fading is its closing counterpart.
	 */
	boolean wordSelected;
	boolean fading;
	/**
	 * Set once the reel is dragged after anchoring, which stretches the auto-close delay from 4000
	 * to 8500 ms.
	 */
	boolean cellEdited;
	GestureDetector gestureDetector;
	boolean letterPlaced;


	public WordGridView(Context mContext) {
    	strips = new ArrayList();
    	
    	scrollOffset = GameScreen.boardTop;

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface mFace = Typeface.createFromAsset(mContext.getAssets(), "ariblk.TTF");
        textPaint.setTypeface(mFace);
        textPaint.setColor(Color.rgb(11, 11, 14));
        textPaint.setAntiAlias(true);
        
        bgPaint = new Paint();
        bgPaint.setColor(Color.rgb(77, 66, 70));
        
        scroller = new Scroller(mContext);
    		
    	LetterStrip newStrip;
    	for(byte i = 0; i < 4; i++)  {
        	newStrip = new LetterStrip();
    		newStrip.index = i;
    		// Strip i starts at source x = 40 * i. Its rows are 45 source pixels tall, giving
    		// bottom 315 for the seven-row strips and 270 for the six-row last strip.
    		newStrip.left = i * 40;
    		newStrip.top = 0;
    		newStrip.right = 40;
            if (i != 3) {
            	newStrip.bottom = 315;
            	newStrip.letterCount = 7;
            } else {
            	newStrip.bottom = 270;
            	newStrip.letterCount = 6;
            }	
            strips.add(newStrip);
    	}    		    	

    	wordSelected = false;
    	selectionHeight = 1;
    	
    	scrolling = false;
    	scrollDelta = 0;
    	flinging = false;
    	cellEdited = false;
	}
	
	/**
	 * Keeps the reel looping around the anchor, and in either case every remaining strip keeps its
	 * screen position. When the first strip's top is more than 22 rows above the anchor row, that
	 * strip moves to the end and scrollOffset moves down by its height. When the top is less than
	 * 2 rows above, the last strip moves to the front and scrollOffset moves up. With cellHeight
	 * 40 and the anchor at y 300, a scrollOffset of 250 is past 220, so a 7-row last strip moves
	 * to the front and scrollOffset becomes -30.
	 */
	private void advanceStrips() {
		LetterStrip rect;	
		float delta = 0.0f;
		
		float anchor = GameScreen.boardTop + anchorRow * GameScreen.cellHeight;
		if (scrollOffset < anchor - 22 * GameScreen.cellHeight) {
			rect = ((LetterStrip) strips.get(0));
	     	strips.remove(0);	
	     	strips.add(rect);
	     	scrollOffset += rect.letterCount * GameScreen.cellHeight;	
	    	delta += rect.letterCount * GameScreen.cellHeight;
		}
		if (scrollOffset > anchor - 2 * GameScreen.cellHeight) {
			rect = ((LetterStrip) strips.get(strips.size() - 1));
	     	strips.remove(strips.size() - 1);	
	     	strips.add(0, rect);	   
	     	scrollOffset -= rect.letterCount * GameScreen.cellHeight;	
	    	delta -= rect.letterCount * GameScreen.cellHeight;
		}
		
		// During a fling the scroller owns the position, so the shift is kept in scrollDelta,
		// which drawStrips adds to getCurrY().
		if (scroller.computeScrollOffset()) {
			scrollDelta += delta;
		}
	}
	
	/**
	 * Rounds scrollOffset to the nearest whole number of rows from the row above the anchor, on
	 * either side of it. With cellHeight 40 and that row at 260, an offset of 230 gives off 30,
	 * more than half a row, so it moves to 220. An offset of 250 gives off 10 and moves to 260.
	 */
	private void snapToLetter(float cellHeight)
	{
		float anchor = GameScreen.boardTop + (anchorRow - 1) * cellHeight;
		float off = Math.abs((anchor - scrollOffset) % cellHeight);
		if (scrollOffset < anchor) {
	     	if(off < cellHeight / 2)
	     		scrollOffset += off;
			else
	     		scrollOffset -= cellHeight - off;
	     	
		} else {
	     	if(off < cellHeight / 2)
	     		scrollOffset -= off;
			else
	     		scrollOffset += cellHeight - off;
		}
	}
	
	/**
	 * Turns a reel position into a letter. It counts rows from the reel top to the anchor row and
	 * walks the strips to the one holding that row. It then adds the row to a base set by the
	 * first strip's index and by whether the index-0 strip was passed. With the strips in their
	 * starting order, row 3 gives 65 + 3 - 1 = 67, 'C'.
	 */
	private void updateSelectedLetter(float scrollOffset, float cellHeight)
	{
		// row is the distance from scrollOffset down to the anchor row, measured in rows and
		// rounded to the nearest whole row.
		int row = Math.round((Math.round(GameScreen.boardTop + anchorRow * cellHeight) - scrollOffset) / cellHeight);
		
		byte currentA = ((LetterStrip)strips.get(0)).index;
		int topRow = ((LetterStrip)strips.get(0)).letterCount;
		byte height = ((LetterStrip)strips.get(0)).letterCount;
		boolean containsA = false;
		// containsA is set if the strip with index 0 is met before the loop stops at the strip
		// that holds the row.
		for(int i = 0; i < strips.size(); i++) {
			if(((LetterStrip)strips.get(i)).index == 0)
				containsA = true;
			if (row <= topRow)
				break;
			topRow = topRow + (i < strips.size() - 1 ? ((LetterStrip)strips.get(i+1)).letterCount : height);
		}
		// map the scrolled row to a letter, wrapping around past 'Z'
		int letter = currentA * 7 + 65 + (currentA != 0 ? -1 : 0) + row - (containsA ? 1 : 0);
		if(letter > 'Z') {
			// One past 'Z' becomes 'A' when the index-0 strip was passed and 0 otherwise; larger
			// values wrap back by 26.
			if(letter == 91)
				letter = (containsA ? 65 : 0);
			else
				letter = letter - 90 + 65 - 1;
		}
		pendingLetter = (char)letter;
		// Only non-zero values are clamped to 'A'..'Z', so a 0 from the wrap survives as no
		// letter.
		if(pendingLetter != 0) {
			if(pendingLetter < 'A') pendingLetter = 'A';
	    	else if(pendingLetter > 'Z') pendingLetter = 'Z';
		}
	}
	
	/**
	 * A strip counts as visible when its span starting at y overlaps the three-row window, which
	 * runs from the row above the anchor to the row below it.
	 */
	private boolean isStripVisible(float y, LetterStrip strip) {
		if(y + strip.letterCount * GameScreen.cellHeight < GameScreen.boardTop + (anchorRow - 1) * GameScreen.cellHeight
				|| y > GameScreen.boardTop + (anchorRow + 2) * GameScreen.cellHeight)
			return false;
		else
			return true;
	}
	
    /**
     * Walks the word from (startRow, startCol), stepping row toward endRow and column toward endCol
     * once per letter. Returns true and highlights the cells when no hidden tile differs from its
     * answer and at least one tile counted as filled.
     */
    public static boolean markWordCells(Tile tiles[][], WordSelection word)
    {
    	ArrayList markedCells = new ArrayList();
    	
        int row = word.startRow;
        int col = word.startCol;
        
        boolean filled = false;
        
        markedCells.clear();
    	for (int x = 0; x < word.word.length(); x++) {	
    		markedCells.add(new GridPoint(row, col));

    		// A hidden tile whose letter and answerLetter differ clears filled and stops the walk,
    		// so one wrong letter rejects the word. A shown tile counts only when its letter is
    		// non-zero.
    		if (tiles[row][col].hidden) {
		        if (tiles[row][col].letter != tiles[row][col].answerLetter) {
		        	filled = false;
		        	break;
		        } else {
		        	filled = true;
		        }
    		} else {
		        if (tiles[row][col].letter != (char)0) {
		        	filled = true;
		        }    			
    		}
	    	
	        // Row and column each step once toward the end cell until they reach it, so
	        // horizontal, vertical and diagonal words all work. The loop length comes from the
	        // word's length.
	        if (row != word.endRow) {
	            if (word.endRow > row)
	                row++;
	            else
	                row--;
	        }
	        if (col != word.endCol) {
	            if (word.endCol > col)
	                col++;
	            else
	                col--;
	        }
    	}
	    	
	    // Cells are flagged only after the whole word has passed, so a rejected word leaves no
	    // partial highlight.
	    if (filled) {
	    	for(int i = 0; i < markedCells.size(); i++) {
	    		GridPoint cell = (GridPoint)markedCells.get(i);
	    		GameScreen.tiles[cell.col][cell.row].highlighted = true;        				        		
	    	}
	    }
	    
		return filled;
    }	
    
    /**
     * Draws the open reel each frame. It first syncs scrollOffset with any fling and recycles
     * strips. It then copies, for each strip overlapping the three-row window, the matching slice
     * of g_selword_text into the anchor column and draws the g_wordselection frame around it.
     * Last, it starts closing the reel when touches have stopped long enough.
     */
    public final void drawStrips(Canvas mCanvas) {
		if (scroller.computeScrollOffset()) {				
			scrollOffset = scroller.getCurrY() + scrollDelta;
			flinging = true;		
			// A running fling counts as activity, so the auto-close timer below cannot fire
			// mid-fling.
			lastTapTime = System.currentTimeMillis();
		} else {
			scrollDelta = 0;
			flinging = false;
		}
		
		if(scrolling || scroller.computeScrollOffset()) {
			advanceStrips();
		}

		float stripLeft = anchorCol * GameScreen.cellWidth;
		float selBottom = GameScreen.boardTop + (anchorRow - 1) * GameScreen.cellHeight;
		float screenY = scrollOffset;
		float rectLeft = anchorCol * GameScreen.cellWidth;
		float dratio = 8.0f * GameScreen.cellHeight / 40;
		float distOff = 3.0f * GameScreen.cellHeight / 40;
		LetterStrip strip;
		float h;
		float dim;
		float offy;
		WordEntry entry;
		float y;
		float stripHeight;
		float top;
		float bottom;
        for (int i = 0; i < strips.size(); i++) { 
        	strip = (LetterStrip)strips.get(i);
        	if(!isStripVisible(screenY, strip)) {
    			screenY += strip.letterCount * GameScreen.cellHeight;
    			continue;
        	}
        	
        	float rowHeight = GameScreen.cellHeight;
        	
        	
        	entry = new WordEntry();

        	stripHeight = strip.letterCount * rowHeight;
        	top = GameScreen.boardTop + (anchorRow - 1) * rowHeight;
        	bottom = GameScreen.boardTop + (anchorRow + 2) * rowHeight;
        	// A strip starting above the window is cut at the window top, with screen pixels
        	// mapped to source pixels by strip.bottom / stripHeight. With cellHeight 40, a 7-row
        	// strip is 280 px tall for 315 source px. Starting 80 px above the window, it gives
        	// source y 90 and height 135, which offy turns back into 120 px, three rows.
        	if(screenY < top) {
        		dim = (top - screenY) * strip.bottom / stripHeight;
        		h = strip.bottom * 3.0f / strip.letterCount;
        		entry.y = Math.round(dim);
        		// From a source y of 180 on, the height is limited to what is left of the strip in the
        		// image; for a 7-row strip 315 - 180 = 135, the same three rows.
        		if(entry.y >= 180) {
        			entry.height = strip.bottom - entry.y;
        		} else {
        			entry.height = Math.round(h);
        		}
        	} else  {
        		// A strip starting inside the window is drawn from its source top down to the
        		// window bottom.
        		entry.y = 0;
        		entry.height = Math.round((bottom - top - (screenY - top)) * strip.bottom / (strip.letterCount * GameScreen.cellHeight));
        	}

        	offy = entry.height * strip.letterCount * rowHeight / strip.bottom;
    		y = screenY;
    		// Slices cut at the window top are drawn from the window top, not from the strip's own
    		// y above it.
    		if(y < selBottom)
    			y = selBottom;
     		GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_selword_text, rectLeft, y + distOff, GameScreen.cellWidth, offy, strip.left, entry.y, 
        			 strip.right, entry.height);
    		
    		screenY += strip.letterCount * rowHeight;
        }
		
		float off1 = GameScreen.toPixelWidth(5.0f);
        // The frame covers the three rows plus dratio (8/40 of a cell) above and below, and is 5
        // scaled pixels wider than the column on each side.
        GameGraphics.drawBitmapFiltered(mCanvas, R.drawable.g_wordselection, stripLeft - off1, selBottom - dratio, GameScreen.cellWidth + GameScreen.toPixelWidth(10.0f),
        		3.0f * GameScreen.cellHeight + dratio * 2, true);
		
        // Without edits the reel closes 4000 ms after the last touch, and after edits 8500 ms; a
        // shown hint keeps it open. Closing also clears the anchor tile's revealed flag.
        if(!cellEdited) {
    		if(System.currentTimeMillis() - lastTapTime > 4000 && !HintPainter.hintShown) {
    			fading = true;
    			GameScreen.tiles[anchorRow][anchorCol].revealed = false;
    		}
    	} else {
    		if(System.currentTimeMillis() - lastTapTime > 8500 && !HintPainter.hintShown) {
    			fading = true;
    			GameScreen.tiles[anchorRow][anchorCol].revealed = false;
    		}
    	}
	}

    /**
     * Draws the opening and closing animation. It slices the strips as drawStrips does, but
     * through a window of selectionHeight centred on the middle of the anchor row. It then draws a
     * frame squeezed to that height and takes one step of the height animation.
     */
    public final void drawSelection(Canvas mCanvas, float distOff) {
		float dratio = 8.0f * GameScreen.cellHeight / 40;
		float distOff1 = 3.0f * GameScreen.cellHeight / 40;
		
		float selBottom = GameScreen.boardTop + anchorRow * GameScreen.cellHeight + 0.5f * GameScreen.cellHeight;
		float screenY = scrollOffset;
		float stripLeft = anchorCol * GameScreen.cellWidth;
		LetterStrip strip;
		float rowHeight;
        for (int i = 0; i < strips.size(); i++) { 
        	strip = (LetterStrip)strips.get(i);
        	if(!isStripVisible(screenY, strip)) {
    			screenY += strip.letterCount * GameScreen.cellHeight;
    			continue;
        	}
        	rowHeight = GameScreen.cellHeight;
        	
        	float h = 0;
	    	float dim;
	    	float offy;
        	float selHeight = selectionHeight;
        	WordEntry entry = new WordEntry();
        	float top = selBottom - selHeight / 2.0f;
        	float bottom = selBottom + selHeight / 2.0f;
        	if(screenY < top) {
        		dim = (top - screenY) * strip.bottom / (strip.letterCount * GameScreen.cellHeight);
        		h = selHeight * strip.bottom / (rowHeight * strip.letterCount);
        		entry.y = Math.round(dim);
        		entry.height = Math.round(h);
        	} else  {
            		entry.y = 0;
            		entry.height = Math.round((bottom - top - (screenY - top)) * strip.bottom / (strip.letterCount * GameScreen.cellHeight));
        	}

        	offy = entry.height * strip.letterCount * rowHeight / strip.bottom;
    		float y = screenY < selBottom - selectionHeight / 2.0f ? selBottom - selectionHeight / 2.0f : screenY;
        	GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_selword_text, stripLeft, y + distOff1, GameScreen.cellWidth, offy, strip.left, entry.y, 
        			 strip.right, entry.height);

        	screenY += strip.letterCount * rowHeight;
        }

        if(wordSelected) {
	    	// The frame image is 155 source rows tall, and each half shows only its outer pixels
	    	// rows. This keeps the frame's top and bottom edges drawn while its middle is cut.
	    	// Fully open, pixels = 155 * (1.5h + d) / (3h + 2d) = 77.5, rounded to 78, about half
	    	// the image per half.
	    	int pixels = Math.round(155 * (selectionHeight / 2.0f + dratio) / (3.0f * GameScreen.cellHeight + 2 * dratio));
	    	float off = GameScreen.toPixelWidth(5.0f);
	        // The frame's left edge comes from the distOff argument, not from anchorCol.
	        GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_wordselection, distOff - off, selBottom - selectionHeight / 2.0f - dratio,
	        		GameScreen.cellWidth + GameScreen.toPixelWidth(10.0f), selectionHeight / 2.0f + dratio, 0, 0, 60, pixels);
	    	GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_wordselection, distOff - off, selBottom,
	        		GameScreen.cellWidth + GameScreen.toPixelWidth(10.0f), selectionHeight / 2.0f + dratio, 0, 155 - pixels, 60, pixels);
	        
	    	// Grows by three rows times GameScreen.getStartTime() / 200 per frame. Once it reaches
	    	// full height, selecting turns on and ResetAnimTask runs 250 ms later.
	    	selectionHeight += 3.0f * GameScreen.cellHeight * GameScreen.getStartTime() / 200.0f;
	        if(selectionHeight > 3.0f * GameScreen.cellHeight) {
	        	selectionHeight = 3.0f * GameScreen.cellHeight;
	            if(wordSelected) {
	            	Timer timer = new Timer();
	            	timer.schedule(new ResetAnimTask(this, timer), 250);
	            }
	            selecting = true;
	        }
        } else if(fading) {
	    	int pixels = Math.round(155 * (selectionHeight / 2.0f + dratio) / (3.0f * GameScreen.cellHeight + 2 * dratio));
	    	float off = GameScreen.toPixelWidth(5.0f);
	        GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_wordselection, distOff - off, selBottom - selectionHeight / 2.0f - dratio,
	        		GameScreen.cellWidth + GameScreen.toPixelWidth(10.0f), selectionHeight / 2.0f + dratio, 0, 0, 60, pixels);
	    	GameGraphics.drawBitmapRegionFiltered(mCanvas, R.drawable.g_wordselection, distOff - off, selBottom,
	        		GameScreen.cellWidth + GameScreen.toPixelWidth(10.0f), selectionHeight / 2.0f + dratio, 0, 155 - pixels, 60, pixels);
	        
        	// Shrinks at about the opening rate. At 1 pixel it stops and clears selecting, which
        	// ends dragging and tap commits until the next opening.
        	selectionHeight -= Math.round(GameScreen.cellHeight) * 3 * GameScreen.getStartTime() / 200.0f; 
        	if(selectionHeight <= 1.0f) {
        		selectionHeight = 1;
        		fading = false;
            	selecting = false;
        	}
        }		
	}
	
	/**
	 * Handles raw touches, then passes each one to the GestureDetector and returns its result.
	 * DOWN records the start point and stops a fling. MOVE drags the reel while selecting. UP
	 * resolves and writes the letter and snaps the reel to a row.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(selecting) {
				dragStartY = event.getY();
			}
			downY = event.getY();
			downX = event.getX();
			lastX = event.getX();
			lastTouchY = event.getY();
			// Stopping the fling lets a finger catch a moving reel; the next drawStrips then sees
			// the scroller idle and clears scrollDelta.
			if(!scroller.isFinished())
				scroller.forceFinished(true);
        }

		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(scrolling) {
				if(selecting) {
					float lastX = event.getX();
					float lastTouchY = event.getY();
					// The scroll sound plays only when the gesture as a whole was more vertical
					// than horizontal.
					if (Math.abs(lastTouchY - downY) > Math.abs(lastX - downX)) {
						SoundManager.playSound(R.raw.letterscroll_sud);							
					}
				}
			}
			scrolling = false;
			if(selecting) {
				// updateSelectedLetter runs before the snap but rounds to the nearest row, as the
				// snap does, so the written letter matches where the reel settles.
				updateSelectedLetter(scrollOffset, GameScreen.cellHeight);
				
				GameScreen.tiles[anchorRow][anchorCol].answerLetter = pendingLetter;     
				GameScreen.tiles[anchorRow][anchorCol].revealed = true;
	        }    
			// Runs on every release, so the reel rests on a row boundary even when no letter is
			// being picked.
			snapToLetter(GameScreen.cellHeight);	        	
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			float lastX = event.getX();
			float lastTouchY = event.getY();
			// Only moves more vertical than horizontal since the previous MOVE count as scrolling.
			// The locals here shadow the fields lastX and lastTouchY, which are updated below.
			if (Math.abs(lastTouchY - this.lastTouchY) > Math.abs(lastX - this.lastX)) {
				if(Math.abs(downY - event.getY()) > GameScreen.toPixelHeight(10))
					lastTapTime = System.currentTimeMillis();
				scrolling = true;

				if(selecting) {
					cellEdited = true;
					dragY = event.getY();
			    	// The reel moves 1.4 times as far as the finger, measured from the previous
			    	// MOVE.
			    	scrollOffset += (dragY - dragStartY) * 1.4f;
					dragStartY = event.getY();			
				}
			}
			this.lastX = event.getX();
			this.lastTouchY = event.getY();			
		}
	        
        // Created on first use. Every event, including ones handled above, also goes to the
        // detector, which calls onFling and onSingleTapUp.
        if(gestureDetector == null)
        	gestureDetector = new GestureDetector(this);
		return gestureDetector.onTouchEvent(event);
	}
	
    /**
     * Returning true makes the detector report ACTION_DOWN as consumed, which handleTouch passes
     * back to its caller.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * Starts a vertical fling limited to 20 rows either side of the current offset. It then moves
     * the fling's end point to the nearest row boundary, rounding as snapToLetter does.
     * pendingLetter is set from that end point at once, before the reel has moved.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	if(!scroller.isFinished())
    		scroller.forceFinished(true);
    	float off = GameScreen.boardTop + (anchorRow) * GameScreen.cellHeight;
    	float max = 20.0f * GameScreen.cellHeight;
    	float off2 = 0.0f;
		float lower = Math.round(scrollOffset - max);
		float higher = Math.round(scrollOffset + max);
    	scroller.fling(0, Math.round(scrollOffset), 0, (int)velocityY, 0, 0,
    			(int)(lower + off2), (int)(higher + off2));
    	
    	float rowHeight = GameScreen.cellHeight;
    	float dist = scroller.getFinalY();
		float anchor = GameScreen.boardTop + (anchorRow - 1) * rowHeight;
		float off1 = Math.abs((anchor - dist) % rowHeight);
		if (dist < anchor) {
	     	if(off1 < rowHeight / 2)
	     		dist += off1;
			else
	     		dist -= rowHeight - off1;
	     	
		} else {
	     	if(off1 < rowHeight / 2)
	     		dist -= off1;
			else
	     		dist += rowHeight - off1;
		}
		scroller.setFinalY(Math.round(dist));
		updateSelectedLetter(dist, GameScreen.cellHeight);

		// Counting the fling as activity restarts the auto-close delay.
		lastTapTime = System.currentTimeMillis();
		
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }
    
    /**
     * Ignores taps above the board, over the bottom 48 scaled pixels, while paused, or with no
     * lives left. With the reel open, a tap on the anchor commits pendingLetter and any other tap
     * cancels. With the reel closed, a tap picks a hidden tile to anchor the reel on.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
    	if(event.getY() < GameScreen.boardTop || event.getY() > GameScreen.getScreenHeight() - GameScreen.toPixelHeight(48.0f) || CountdownClock.paused
    			|| WordBoard.lives <= 0)
    		return true;
    	
	   	// A tap within 250 ms of the last touch activity, such as the end of a drag or fling, is
	   	// ignored.
	   	if(System.currentTimeMillis() - lastTapTime < 250)
	   		return true;
    	
    	// The tap maps to a cell by integer division and is clamped into the grid.
    	selectedRow = (int)((event.getY() - GameScreen.boardTop) / GameScreen.cellHeight);
    	if(selectedRow < 0) selectedRow = 0;
    	if(selectedRow >= GameScreen.gridRows) selectedRow = GameScreen.gridRows - 1;
    	selectedCol = (int)(event.getX() / GameScreen.cellWidth);
    	if(selectedCol < 0) selectedCol = 0;
    	if(selectedCol >= GameScreen.gridCols) selectedCol = GameScreen.gridCols - 1;
    	
    	if(selecting) {
    		if(selecting) {
    	   	    // A zero pendingLetter skips the commit and falls through to the cancel below.
    	   	    if(pendingLetter == 0)
    	   	    	;
    	   	    else {
        	   	    float wx = event.getX();
        	   	    float wy = event.getY();
    	   	    	// The hit area reaches half a cell beyond the anchor cell on each side, two
    	   	    	// cells wide and two cells tall.
    	   	    	if((wx > anchorCol * GameScreen.cellWidth - GameScreen.cellWidth / 2 &&  wx < (anchorCol + 1) * GameScreen.cellWidth + GameScreen.cellWidth / 2
    	   	    				&& wy > GameScreen.boardTop + anchorRow * GameScreen.cellHeight - GameScreen.cellHeight / 2
    	   	    				&& wy < GameScreen.boardTop + (anchorRow + 1) * GameScreen.cellHeight + GameScreen.cellHeight / 2)) {

    	   	    		GameScreen.tiles[anchorRow][anchorCol].answerLetter = pendingLetter;
    	   	    		GameScreen.tiles[anchorRow][anchorCol].revealed = true;
    	   	    		letterPlaced = true;
    	    	    	// A commit closes the reel from full height.
    	    	    	selectionHeight = Math.round(GameScreen.cellHeight) * 3;
    	    	        fading = true;
    	        		wordSelected = false;
    	
    	                // A letter that differs from the tile's letter sends a life icon from a
    	                // fixed point (81, 41 before scaling) to the cell centre. It also plays
    	                // the error sound and takes a life.
    	                if (GameScreen.tiles[anchorRow][anchorCol].answerLetter != GameScreen.tiles[anchorRow][anchorCol].letter) {
    	                	
    	                    float destX = anchorCol * GameScreen.cellWidth + GameScreen.cellWidth / 2;
    	                    float destY = GameScreen.boardTop + anchorRow * GameScreen.cellHeight + GameScreen.cellHeight / 2; 
    	                    FlyingLife.animating = true;
    	                    FlyingLife.x = 81.0f;
    	                    FlyingLife.y = 41.0f;
    	                    FlyingLife.x = GameScreen.toPixelWidth(FlyingLife.x);
    	                    FlyingLife.y = GameScreen.toPixelHeight(FlyingLife.y);
    	                    FlyingLife.targetX = destX;
    	                    FlyingLife.targetY = destY;
    	                    FlyingLife.deltaX = FlyingLife.targetX - FlyingLife.x;
    	                    FlyingLife.deltaY = FlyingLife.targetY - FlyingLife.y; 
    	                    FlyingLife.progress = 0;
            					 
    	                    SoundManager.playSound(R.raw.error_sud);	
    	                    WordBoard.lives--;
    	                    float x = anchorCol * GameScreen.cellWidth + GameScreen.cellWidth / 2;
    	    		        float y = GameScreen.boardTop + anchorRow * GameScreen.cellHeight + GameScreen.cellHeight / 2;            	        		
    	            		
    	    		        // init tile animation       
    	    				TileRenderer.scaleX = 1.0f;
    	    				TileRenderer.scaleY = 1.0f;
    	    				TileRenderer.alpha = 255;	
    	    				TileRenderer.numberPaint.setAlpha(TileRenderer.alpha);
    	    				TileRenderer.selected = false;
    	    				
    	    				TileRenderer.offsetX = x;
    	    				TileRenderer.offsetY = y;
    	    				// The tile animation moves from the cell centre toward the screen's
    	    				// horizontal centre, 1.5 rows above the cell; startX and startY hold
    	    				// that displacement.
    	    				TileRenderer.targetX = GameScreen.getScreenWidth() / 2.0f;
    	    				TileRenderer.targetY = y - 1.5f * GameScreen.cellHeight;
    	    				TileRenderer.startX = TileRenderer.targetX - TileRenderer.offsetX;
    	    				TileRenderer.startY = TileRenderer.targetY - TileRenderer.offsetY;
    	    				TileRenderer.animating = true;
    	    		        TileRenderer.dirty = true;
    	    		        TileRenderer.animStart = System.currentTimeMillis();

    	                    // Losing the last life asks GameScreen to restart.
    	                    if(WordBoard.lives == 0)
    	                    	GameScreen.requestRestart();
    	                } else {
    	                	// A correct letter while a hint is shown moves on to the next start
    	                	// cell.
    	                	if(HintPainter.hintShown)
    	                		WordGridFiller.selectStartCell();
    	                }
    	                advanceStrips();
    	        		return true;
    	        	}
    	   	    }
	            // Any other tap cancels: the reel closes, the tile is no longer revealed and
	            // answerLetter becomes '?'.
	            fading = true;
        		wordSelected = false;
    			GameScreen.tiles[anchorRow][anchorCol].revealed = false;
    			GameScreen.tiles[anchorRow][anchorCol].answerLetter = '?';
	   	    }    
    	} else {	        	    
        	// A tap on a shown tile moves to a hidden neighbour when it lands within a quarter
        	// cell width of the edge they share. Distances to neighbours that are not hidden stay
        	// at 150 scaled pixels. Ties are settled in the order left, right, up, down. floatRow
        	// holds the tap's x and floatCol its y.
        	if(!GameScreen.tiles[selectedRow][selectedCol].hidden) {
        		// snap a tap near the border of a hidden neighbour onto that neighbour
        		float floatRow = event.getX();
        		float floatCol = event.getY();
        		float dist1 = GameScreen.toPixelWidth(150);
        		float dist2 = dist1;
        		float dist3 = dist1;
        		float dist4 = dist1;
        		if(selectedCol != 0) 
        			if(GameScreen.tiles[selectedRow][selectedCol - 1].hidden)
        				dist1 = floatRow - selectedCol * GameScreen.cellWidth;
        		if(selectedCol < GameScreen.gridCols - 1)
        			if(GameScreen.tiles[selectedRow][selectedCol + 1].hidden)
        				dist2 = (selectedCol + 1) * GameScreen.cellWidth - floatRow;
        		if(selectedRow != 0)
        			if(GameScreen.tiles[selectedRow - 1][selectedCol].hidden)
        				dist3 = floatCol - (GameScreen.boardTop + selectedRow * GameScreen.cellHeight);
        		if(selectedRow < GameScreen.gridRows - 1)
        			if(GameScreen.tiles[selectedRow + 1][selectedCol].hidden)
        				dist4 = GameScreen.boardTop + (selectedRow + 1) * GameScreen.cellHeight - floatCol;
        		float min;
        		min = dist1;
        		if(dist2 < min) min = dist2;
        		if(dist3 < min) min = dist3;
        		if(dist4 < min) min = dist4;
        		// With cellWidth 80 the limit is 20: a tap 15 px into a cell whose left neighbour
        		// is hidden gives dist1 15 and selects that neighbour.
        		if(min <= 25.0f * GameScreen.cellWidth / 100.0f) {
        			if(min == dist1)
        				selectedCol--;
        			else if(min == dist2)
        				selectedCol++;
        			else if(min == dist3)
        				selectedRow--;
        			else if(min == dist4)
        				selectedRow++;
        		}
        	}
        	
		    // Only hidden tiles not already highlighted can be anchored.
		    if(GameScreen.tiles[selectedRow][selectedCol].hidden && !GameScreen.tiles[selectedRow][selectedCol].highlighted) {
		    	cellEdited = false;
		    	anchorRow = selectedRow;
		    	anchorCol = selectedCol;
	    		
            	if(HintPainter.hintShown) {
            		HintPainter.hintRow = selectedRow;
            		HintPainter.hintCol = selectedCol;
            	}
            	snapToLetter(GameScreen.cellHeight);
            	
            	// Restarting at height 1 with wordSelected set makes drawSelection grow the window
            	// from nothing. Because cellEdited was cleared, the 4000 ms auto-close applies.
            	selectionHeight = 1;
            	wordSelected = true;
	    		fading = false;
	    		advanceStrips();
                SoundManager.playSound(R.raw.alphabet_tap);			          
	    		lastTapTime = System.currentTimeMillis();
	   	    }
        }

        return true;

    }
}
