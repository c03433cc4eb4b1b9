/*
 * Draws the end-of-level sequence and the progressive board reveal for the word-fill game.
 * drawLetterGrid spins, enlarges and fades the letter grid until fadeAlpha reaches zero, then
 * hands each later frame to drawTypingText. That method types out the result message or draws the
 * result panel, and once the completed message is fully typed it flies a life sprite along an arc,
 * calling ScoreBoard.resetScore at the end of each run. drawRevealedGrid separately uncovers the
 * board cell by cell, colouring answers and choosing edge tiles for blank cells through
 * buildTileSprite. Per-frame time comes from GameScreen.getStartTime.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.ralrozo.an.draw.GameGraphics;

import java.util.Timer;

public final class WordFillRenderer {
	/**
	 * Number of rows drawDrawRevealedGrid draws in full; it advances together with revealRow.
	 */
	int rowCursor;
	/**
	 * Row currently being uncovered; revealCol is the last column of it to draw and may overshoot
	 * gridCols by a few cells before the row wraps.
	 */
	int revealRow;
	int revealCol;
	/**
	 * False while drawLetterGrid plays the spin-and-fade; true once fadeAlpha hits zero, after
	 * which the text phase draws instead.
	 */
	boolean finished;
	boolean needsRedraw;
	/**
	 * Characters of the result message typed so far, and the time accumulated toward the 350
	 * threshold that starts the typing.
	 */
	int charsShown;
	long elapsedMillis;
	/**
	 * Rotation of the spinning grid in degrees, wrapped with % 360 after each step.
	 */
	float spinAngle;
	/**
	 * Alpha applied to textPaint during the spin; reaching 0 ends the spin.
	 */
	float fadeAlpha;
	/**
	 * Letter size, which grows every spin frame; textSizeOffset is subtracted from it to get the
	 * spacing between letters.
	 */
	float textSize;
	float textSizeOffset;
	
	Paint textPaint;
	/**
	 * When set, the next drawLetterGrid call plays the closing sound once; resetRevealCursor sets
	 * it again.
	 */
	boolean soundPending;
	WordListView resultOverlay;
	/**
	 * True while the result message is still typing; cleared later by HoldTextDelayTask or
	 * ShowTextDelayTask.
	 */
	boolean pausing;
	/**
	 * Counts finished arc runs of the life sprite; compared with WordBoard.lives to decide when
	 * the runs stop.
	 */
	int scoreRuns;
	boolean scoreRunsDone;
	/**
	 * Static, so shared by all renderers; when true drawTypingText draws the result overlay
	 * instead of typed text. The constructor resets it to false.
	 */
	static boolean panelMode;
	
	/**
	 * Measures the half-circle arc built in the constructor; pathDistance is the sprite's current
	 * distance along it and counts down from the full length to 0.
	 */
	PathMeasure pathMeasure;
	float pathDistance;
	Paint spritePaint;
	/**
	 * Sprite opacity, 255 at the start of each run and faded toward 0 during the second half of
	 * the arc.
	 */
	int spriteAlpha;
	/**
	 * Baseline and size of the rising +10000 text, restored after each run.
	 */
	float scoreY, scoreTextSize;
	Paint scoreTextPaint;
	/**
	 * Turns on when LEVEL COMPLETED has been fully typed and off after the last arc run.
	 */
	boolean showScore;	
	
	public WordFillRenderer(Context context_)
	{
		textPaint =new Paint();
		
		textPaint.setTypeface(Typeface.createFromAsset(context_.getAssets(),"BRLNSR.TTF"));
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.rgb(200,33,35));
		soundPending=true;
		
		resultOverlay = new WordListView(context_);
		
		pausing=false;
		panelMode=false;
		
		Path pathArc=new Path();
		// Android arcs start at 3 o'clock and sweep clockwise, so 0 to 180 degrees is the lower
		// half of this oval from its right end to its left end; with pathDistance counting down,
		// the sprite travels from the left end down through the bottom to the right end.
		pathArc.addArc(new RectF(GameScreen.scaleWidth(81),GameScreen.scaleHeight(-96),GameScreen.scaleWidth(210.0f),GameScreen.scaleHeight(184.0f)), 0.0f, 180.0f);
		// forceClosed is false, so the measured length covers only the arc, not a closing chord.
		pathMeasure=new PathMeasure(pathArc, false);
		pathDistance=pathMeasure.getLength();
	
		spritePaint=new Paint();
		spriteAlpha=255;
		spritePaint.setFilterBitmap(true);
		spritePaint.setAlpha(spriteAlpha);
		
		scoreTextPaint=new Paint();				
		scoreTextPaint.setTypeface(Typeface.createFromAsset(context_.getAssets(),"font_number.ttf"));
		scoreTextPaint.setTextSize(GameScreen.scaleWidth(18));		
		scoreTextPaint.setColor(Color.rgb(95, 185, 255));		
		scoreTextPaint.setTextAlign(Paint.Align.CENTER);	
		scoreTextPaint.setShadowLayer(GameScreen.toPixelWidth(1.0f), GameScreen.toPixelWidth(2.0f), GameScreen.toPixelHeight(2.0f), Color.BLACK);		
		scoreTextPaint.setAntiAlias(true);		
		scoreY=GameScreen.scaleHeight(170);
		scoreTextSize=GameScreen.toPixelWidth(15);		     
		showScore=false;		
	}

	/**
	 * Parks the reveal cursors on the last cell so drawRevealedGrid draws the whole board, re-arms
	 * the closing sound, and schedules ShowTextDelayTask to clear pausing after one second. Each
	 * call creates its own Timer, which the task cancels when it runs.
	 */
	private void resetRevealCursor() {
		rowCursor = (GameScreen.gridRows - 1);
		revealRow = (GameScreen.gridRows - 1);
		revealCol = (GameScreen.gridCols - 1);
		finished = false;
		soundPending = true;
		final Timer timer = new Timer();
		timer.schedule(new ShowTextDelayTask(this,timer), 1000);
	}
	
	// moves the pulse value of a wrong answer up and down between the bounds
	private static void pulseCell(int row, int col, Tile[][] puzzleGrid) {
		int highRGBValue= 234;
		int lowRGBValue=50;
		// Step is round(2 * t) for frame time t, capped at 60: t = 16 gives 32, and any t above 30
		// hits the cap.
		int velocity=Math.round(8.0f*GameScreen.getStartTime()/4.0f);
		if(velocity>60)
		{
			velocity=60;
		}
		if(!puzzleGrid[row][col].pulseUp)
		{
			puzzleGrid[row][col].pulseValue+=velocity;
			// Going up, an overshoot past 234 is pulled back to 233 and the direction flips; going
			// down, anything under 50 is raised to 50, so after the first peak the value stays
			// within 50..233.
			if(puzzleGrid[row][col].pulseValue>=highRGBValue)
			{
				puzzleGrid[row][col].pulseUp=true;
				puzzleGrid[row][col].pulseValue=highRGBValue-1;
			}
		}else{
			puzzleGrid[row][col].pulseValue-=velocity;
			if(puzzleGrid[row][col].pulseValue<lowRGBValue)
			{				
				puzzleGrid[row][col].pulseValue=lowRGBValue;
				puzzleGrid[row][col].pulseUp=false;
			}				
		}	
	}
	
	/**
	 * Draws the end-of-level text phase: the non-panel branch types the message out, the panel
	 * branch draws the result overlay, and both share the score flight below when showScore is
	 * set.
	 */
	private void drawTypingText(Canvas canvas, String text, Paint paint) {
		if (!panelMode) {

			String buffer = "";

			// Clamps the count so substring never reads past the end of the message.
			if (charsShown > text.length()) {
				charsShown = text.length();
			}

			// A negative charsShown leaves the buffer empty instead of making substring throw.
			buffer = (charsShown >= 0 ? text.substring(0, charsShown) : buffer);
			buffer = "" + buffer;
			canvas.drawText(buffer, GameScreen.getScreenWidth()/2.0f, GameScreen.getScreenHeight()/2.0f, paint);
						
			if (!this.showScore)
			{
				canvas.drawText("Tap to continue",
							GameScreen.getScreenWidth()/2.0f, GameScreen.getScreenHeight()*0.75f,				  
							paint);
			}
			// elapsedMillis is not reset here, so after it first passes 350 one character is added
			// on every call; at 16 per call typing starts on the 22nd call, when the total reaches
			// 352.
			elapsedMillis += GameScreen.getStartTime();
			
			if (elapsedMillis > 350 && charsShown < text.length()) {
				charsShown++;
				// Compares with 15, the length of LEVEL COMPLETED; since charsShown is clamped to
				// the text, the 12-character LEVEL FAILED never turns on the score flight.
				if (String.valueOf("LEVEL COMPLETED").length() == charsShown)
				{
					this.showScore=true;
				}
					
			}		

			// While characters remain pausing stays true; once the text is complete and pausing is
			// still set, a HoldTextDelayTask clears it 360 ms later.
			if (charsShown < text.length()) {
				pausing = true;
			} else if (pausing) {
				final Timer timer = new Timer();
				timer.schedule(new HoldTextDelayTask(this,timer), 360);
			}

		} else {
					
			// Resting positions for the overlay's button panel and hint, converted to pixels.
			int buttonPosY=GameScreen.toPixelHeight(334+56);
			int hintPosY=GameScreen.toPixelHeight(134);
			
			if(this.resultOverlay.opened)
			{
				this.resultOverlay.drawButton(canvas, buttonPosY);
			}
			if(this.resultOverlay.ready)
			{			
				this.resultOverlay.drawHint(canvas, hintPosY);
			}
			
			int boardPosX=GameScreen.toPixelWidth(35);
			int boardPosY=GameScreen.toPixelHeight(285);
			
			this.resultOverlay.drawBoardAnim(canvas, boardPosX, boardPosY);			
			
			if(this.resultOverlay.opened)
			{
				this.resultOverlay.drawWords(canvas);
			}

			//button and hint slide animation			
			if(resultOverlay.panelY < buttonPosY || resultOverlay.hintY > hintPosY || this.resultOverlay.momentum)			
			{				
				// Keeps redrawing until panelY has reached buttonPosY, hintY has come down to
				// hintPosY, and momentum is off.
				this.needsRedraw=true;				
			}else{				
				this.needsRedraw=false;
			} 			
		}	
		
		if(showScore==true){
			
			float[] coords = {0,0};
			
			// The first half of the arc moves at the full length per 1000 ms of frame time, so it
			// takes 500 ms; the second half moves at the length per 2500 ms, taking 1250 ms.
			if(pathDistance>pathMeasure.getLength() / 2.0f){
				//move sprite along path				
				pathDistance-= pathMeasure.getLength()*GameScreen.getStartTime()/1000;								
			}
			else{				
				//move sprite along straight line
				pathDistance-= pathMeasure.getLength()*GameScreen.getStartTime()/2500;				
			}			
			// coords receives the sprite's position at pathDistance; the tangent is not needed, so
			// null is passed.
			pathMeasure.getPosTan(pathDistance, coords, null);
			
			//from point move sprite on straight line
			if(pathDistance<=pathMeasure.getLength()/2.0f)
			{							
				// Fades by round(200 * t / 1500) per call, e.g. 2 at t = 16, and never below 0.
				spriteAlpha-=Math.round(200.0f*GameScreen.getStartTime()/1500.0f);
				if(spriteAlpha<0)
				{
					spriteAlpha=0;
				}
								
				// The label rises by 50 and grows by 14 pixel-converted units per 2000 ms of frame
				// time.
				scoreY-=GameScreen.toPixelHeight(50)*GameScreen.getStartTime()/2000.0f;
				scoreTextSize+=GameScreen.toPixelHeight(14)*GameScreen.getStartTime()/2000.0f;
				scoreTextPaint.setTextSize(scoreTextSize);
			}
			
			//when finished reset the sprite to top and score count then hide and reset			
			if(pathDistance<=0.0f)
			{
				// Both branches reset the score and advance scoreRuns. Only once scoreRuns has
				// reached lives does the score run stop and scoreRunsDone get set.
				if(scoreRuns<WordBoard.lives){
				
					ScoreBoard.resetScore();
					scoreRuns++;					
				}
				else{					
					ScoreBoard.resetScore();
					scoreRuns++;
					scoreRunsDone=true;
					this.showScore=false;
				}
				// Rewinds the sprite to the start of the arc and restores the fade and text so the
				// next run repeats the same motion.
				pathDistance=pathMeasure.getLength();
				spriteAlpha=255;

				scoreY=GameScreen.scaleHeight(170);
				scoreTextSize=GameScreen.toPixelWidth(15);
				scoreTextPaint.setTextSize(scoreTextSize);
				
			}
			
			spritePaint.setAlpha(spriteAlpha);
			// Draws the 32x32 top-left region of the life bitmap at 50 by 50 at the arc position.
			GameGraphics.drawBitmapRegionWithPaint(canvas, R.drawable.g_life_hd,
					coords[0], coords[1],
					50, 50,
					0, 0,
					32, 32, spritePaint);
			
			
			// The +10000 label appears only during the second, slower half of the arc.
			if(pathDistance<=pathMeasure.getLength()/2.0f)
			{
				canvas.drawText("+10000",
							GameScreen.scaleWidth(190.0f), scoreY,				  
							scoreTextPaint);							
			}
			
		}
		
	}
	
	/**
	 * Chooses which 64x64 edge tile to draw for a blank cell from a four-bit mask of its
	 * neighbours, read left, up, right, down. A neighbour with a letter, or the grid edge, gives
	 * 1; a blank neighbour gives 0.
	 */
	private TileSprite buildTileSprite(int posRow,int posCol, Tile[][] puzzleGrid){
		final TileSprite sprite = new TileSprite(this);
		
    	/// check for adjacent cells to decide what sprite to use
    	String strLetterMap="";
    	
    	if (posCol == 0)
    	{
    		strLetterMap+="1";
    	}else{
    		if(puzzleGrid[posRow][posCol-1].letter == '\0')
    		{
    			strLetterMap+="0";
    		}else{
    			strLetterMap+="1";
    		}	
    	}

    	if (posRow == 0)
    	{
    		strLetterMap+="1";
    	}else{
    		if(puzzleGrid[posRow-1][posCol].letter == '\0')
    		{
    			strLetterMap+="0";
    		}else{
    			strLetterMap+="1";
    		}
    	}
    	    	
    	if (posCol == GameScreen.gridCols - 1)
    	{
    		strLetterMap+="1";
    	}else{
    		if(puzzleGrid[posRow][posCol+1].letter == '\0')
    		{
    			strLetterMap+="0";
    		}else{
    			strLetterMap+="1";
    		}	    	
    	}   
    	
    	
    	if (posRow == GameScreen.gridRows - 1)
    	{
    		strLetterMap+="1";
    	}else{
    		if(puzzleGrid[posRow+1][posCol].letter == '\0')
    		{
    			strLetterMap+="0";
    		}else{
    			strLetterMap+="1";
    		}	    	
    	}
    	     	
    	// Masks 0..15 map onto an 8-column sheet at column dec % 8 and row dec / 8. With a letter
    	// to the left, a blank above, the edge to the right and a letter below, the mask is 1011 =
    	// 11, giving srcX 704 % 512 = 192 and srcY 64.
    	int dec = Integer.parseInt(strLetterMap,2);
    	
    	int textureCol = dec * 64 % 512;
    	int textureRow = dec / 8 * 64;

    	
    	sprite.srcX = textureCol;
    	sprite.srcY = textureRow;
    	sprite.srcWidth = 64;
    	sprite.srcHeight = 64;    	
    	return sprite;		
	}
	
	/**
	 * Plays the spin-out of the letter grid over successive calls, then every later call draws the
	 * result text instead.
	 */
	public final void drawLetterGrid(Canvas canvas, Tile[][] puzzleGrid,
			Paint tilePaint, float padX, float padY, float gridY) {

		// Played once per arming; resetRevealCursor re-arms it.
		if (soundPending) {
			SoundManager.playSound(R.raw.gameclose_sud);
			soundPending = false;
		}

		if (!finished) {

			float offsetY = gridY;
			// Letter spacing is textSize minus textSizeOffset, so it widens as textSize grows each
			// frame.
			float textSpacing = textSize - textSizeOffset;
			// Only the first row starts shifted left by gridRows spacings; later rows restart from
			// x = 0 at the end of each row.
			float offsetX = 0 - GameScreen.gridRows * textSpacing;
			offsetY = gridY  - GameScreen.gridCols * textSpacing;
			
			canvas.save();
			// Pivot lies horizontally at 160 converted units minus one spacing and vertically at
			// half the grid's padded height below offsetY.
			canvas.rotate(spinAngle, (GameScreen.toPixelWidth(160)-textSpacing), ((GameScreen.gridCols * padY / 2) + offsetY));

			// 180 degrees per 3000 ms of frame time: at t = 16 the angle advances 0.96 degrees.
			spinAngle += 180 * (float) GameScreen.getStartTime() / 3000.0f;
			spinAngle %= 360;

			// Fades at 255 per 3000 ms, so a start at full alpha lasts 3 seconds of frame time.
			fadeAlpha -= 255 * (float) GameScreen.getStartTime() / 3000.0f;

			// Reaching zero ends the spin for good and zeroes the typing counters so the message
			// types from its first letter. The sound follows WordBoard.lives, while the message
			// chosen later follows CountdownClock.paused.
			if (fadeAlpha <= 0) {
				fadeAlpha = 0;
				finished = true;
				charsShown = 0;
				elapsedMillis = 0;

				// play win and lose sound
				if (WordBoard.lives > 0) {
					SoundManager.playSound(R.raw.levelcompleted_sud);
				} else {
					SoundManager.playSound(R.raw.levelfailed_sud);
				}

			}

			textPaint.setAlpha(Math.round(fadeAlpha));

			textPaint.setTextSize(textSize);
			// Applied before it grows, so each frame draws slightly smaller than the size stored
			// for the next one.
			textSize += GameScreen.scaleWidth(1.5f);

			// Highlights are cleared on every spin frame.
			if (!GameScreen.highlights.isEmpty()) {
				GameScreen.highlights.clear();
			}

			for (int i = 0; i < GameScreen.gridRows; i++) {
				for (int j = 0; j < GameScreen.gridCols; j++) {

					// Blank cells are drawn as A, so every cell takes part in the spinning grid.
					if (puzzleGrid[i][j].letter != '\0') {
						canvas.drawText("" + puzzleGrid[i][j].letter,
								(padX / 2) + offsetX,
								offsetY, textPaint);
					} else {
						canvas.drawText("A",
								(padX / 2) + offsetX, offsetY, textPaint);
					}

					offsetX += padX + textSpacing;
				}

				offsetX = 0.0f;
				offsetY += padY + textSpacing;
			}

			canvas.restore();

		} else {
			// Cleared before drawTypingText, whose panel branch may set it again while the overlay
			// is still sliding.
			this.needsRedraw = false;
			if (CountdownClock.paused) {
				drawTypingText(canvas, "LEVEL COMPLETED", tilePaint);
			} else {
				drawTypingText(canvas, "LEVEL FAILED", tilePaint);
			}
		}
	}

	/**
	 * Uncovers the board row by row: rows before rowCursor are drawn whole, and row revealRow is
	 * drawn up to revealCol, which advances each call until the row completes. With the cursors at
	 * their default 0, the first call draws only the top-left cell.
	 */
	public final void drawRevealedGrid(final Canvas canvas, final Tile[][] puzzleGrid,
			final Paint tilePaint, final float cellWidth, final float cellHeight,
			final float startX, float offsetY, final float questionMarkStartY) {
		float nextX = startX;
		float offsetCellY = GameScreen.boardTop;

		// Edge tiles extend 2/64 of a cell sideways and 2.5/64 vertically on each side so
		// neighbours overlap; a 64-wide cell gets a 68-wide tile starting 2 left of it.
		final float blockMarginX = (2.0f * cellWidth) / 64.0f;
		final float blockMarginY = (2.5f * cellHeight) / 64.0f;
		
		
		// build symbol grid
		for (int i = 0; i < rowCursor; i++) {
			for (int j = 0; j < GameScreen.gridCols; j++) {
				// For full rows, whether a cell is blank comes from GameScreen.tiles; for the row
				// being revealed it comes from puzzleGrid.
				if (GameScreen.tiles[i][j].letter != '\0') {
					if (puzzleGrid[i][j].highlighted) {
						canvas.drawText("" + puzzleGrid[i][j].letter,
								cellWidth / 2 + nextX, offsetY,
								GameScreen.yellowTextPaint);
					} else {
						
						// Hidden cells the player has answered show answerLetter, in green when it
						// matches letter and in pulsing pink otherwise; hidden unanswered cells
						// show a question-mark bitmap.
						if (puzzleGrid[i][j].hidden
								&& puzzleGrid[i][j].revealed) {
							if (puzzleGrid[i][j].answerLetter == puzzleGrid[i][j].letter) {
								// correct guess in green
								canvas.drawText(""
										+ puzzleGrid[i][j].answerLetter,
										cellWidth / 2 + nextX, offsetY,
										GameScreen.greenTextPaint);
							} else {
								// incorrect answer in red
								GameScreen.pinkTextPaint
										.setColor(Color
												.rgb(
														255,
														0,
														puzzleGrid[i][j].pulseValue));
								// The pulse is advanced only after the shared pink paint was
								// recoloured from the current value, so each wrong cell draws with
								// its own phase and moves on for the next frame.
								pulseCell(i, j, puzzleGrid);
								canvas.drawText(
										""
												+ puzzleGrid[i][j].answerLetter,
										cellWidth / 2 + nextX, offsetY,
										GameScreen.pinkTextPaint);
																
							}
						} else {

							if (!puzzleGrid[i][j].hidden) {
								canvas.drawText("" + puzzleGrid[i][j].letter,
										cellWidth / 2 + nextX, offsetY, tilePaint);
							}else{
								GameGraphics.drawBitmap(canvas,
										R.drawable.g_question_mark,
										nextX, i * cellHeight + questionMarkStartY);	
								
							}
						}
					}
				} else {
					// space cell
					TileSprite tileSprite=buildTileSprite(i, j, puzzleGrid);					
					// Blank cells are placed by offsetCellY, which starts at GameScreen.boardTop,
					// while text uses the caller's offsetY baseline.
					GameGraphics.drawBitmapRegion(canvas, R.drawable.g_tile_16,
							nextX - blockMarginX, offsetCellY - blockMarginY,
							cellWidth + 2 * blockMarginX,
							cellHeight + 2 * blockMarginY,
							tileSprite.srcX, tileSprite.srcY,
							tileSprite.srcWidth, tileSprite.srcHeight);

				}
				nextX += cellWidth;
			}
			nextX = startX;
			offsetY += cellHeight;
			offsetCellY += cellHeight;
		}

		// draw next row
		int i = revealRow;
		if (i < GameScreen.gridRows && rowCursor < GameScreen.gridRows) {
			nextX = startX;
			for (int j = 0; j <= revealCol; j++) {

				if (puzzleGrid[i][j].letter != '\0') {
					if (puzzleGrid[i][j].highlighted) {
						canvas.drawText("" + puzzleGrid[i][j].letter,
								cellWidth / 2 + nextX, offsetY,
								GameScreen.yellowTextPaint);
					} else {
												
						if (puzzleGrid[i][j].hidden
								&& puzzleGrid[i][j].revealed) {
							if (puzzleGrid[i][j].answerLetter == puzzleGrid[i][j].letter) {
								// correct guess in green
								canvas.drawText(""
										+ puzzleGrid[i][j].answerLetter,
										cellWidth / 2 + nextX, offsetY,
										GameScreen.greenTextPaint);
							} else {
								// incorrect answer in red
								GameScreen.pinkTextPaint
										.setColor(Color
												.rgb(
														255,
														0,
														puzzleGrid[i][j].pulseValue));
								pulseCell(i, j, puzzleGrid);
								canvas.drawText(
										""
												+ puzzleGrid[i][j].answerLetter,
										cellWidth / 2 + nextX, offsetY,
										GameScreen.pinkTextPaint);
								
							}
						} else {

							if (!puzzleGrid[i][j].hidden) {
								canvas.drawText("" + puzzleGrid[i][j].letter,
										cellWidth / 2 + nextX, offsetY, tilePaint);
							}else{

								GameGraphics.drawBitmap(canvas,
										R.drawable.g_question_mark,
										nextX, i * cellHeight + questionMarkStartY);
								
							}
						}

					}
				} else {
					// space cell
					final TileSprite tileSprite=buildTileSprite(i, j, puzzleGrid);					
					GameGraphics.drawBitmapRegion(canvas, R.drawable.g_tile_16,
							nextX - blockMarginX, offsetCellY - blockMarginY,
							cellWidth + 2 * blockMarginX,
							cellHeight + 2 * blockMarginY,
							tileSprite.srcX, tileSprite.srcY,
							tileSprite.srcWidth, tileSprite.srcHeight);
					
				}
				nextX += cellWidth;
			}

			// Column step from frame time, at least 1: t = 33 gives round(2.2) = 2 cells per call.
			int cellStep = Math
					.round(GameScreen.getStartTime() / 15.0f);
			int gap = (cellStep > 0 ? cellStep : 1);
			revealCol += gap;
		}

		// Overshoot past the last column wraps to the next row. When all rows are done,
		// resetRevealCursor parks the cursors on the last cell, so every later call draws the full
		// board and comes back to this reset.
		if (revealCol >= GameScreen.gridCols) {
			rowCursor++;
			revealRow++;
			revealCol = 0;
			if (rowCursor == GameScreen.gridRows) {
				resetRevealCursor();
			}
		}
		// A rowCursor beyond the grid is brought back the same way.
		if (rowCursor > GameScreen.gridRows) {
			revealRow = 0;
			rowCursor = GameScreen.gridRows;
			resetRevealCursor();
		}
	}	
}
