/*
 * Loads a level's word lines from assets, draws the target words in two rows that scroll sideways
 * together, checks which targets are now marked on the grid and scores each find. Touch drags in
 * onTouch move the shared scrollX, and after the finger lifts drawBoard eases the rows back over
 * the next frames using the rowWidth it measured on the previous frame. checkWord turns a find
 * into a score, a highlight stroke, a queued highlight and a 2000 ms timer that later resets the
 * word's pulse. drawBoard and checkWord read the static topWords, bottomWords and targetWords
 * lists, which must be non-null before either runs.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.GameData;
import com.ralrozo.an.draw.Settings;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Per-level word state and the two scrolling word rows below the grid. The word lists are static,
 * so HighlightResetTask and other classes see the same lists.
 */
public final class WordBoard {
	/**
	 * Clock value that timed mode restores after every find, and the base its time drop is
	 * measured from.
	 */
	static int roundStart;
	/**
	 * Set from the current pack's data by loadLevel; getLifeCount switches on it.
	 */
	static int gridSize;
	static List allWords = new ArrayList();
	static int lives;
	static boolean timedMode;
	static Random random;
	/**
	 * Its widths set every word's spacing in both rows, even for words drawn with foundPaint.
	 */
	Paint wordPaint;
	Paint foundPaint;
	Paint linePaint;
	/**
	 * Height of the glyph A in foundPaint; the strike line sits half of it above the baseline.
	 */
	float textHeight;
	/**
	 * Left margin in pixels: the right-hand snap target and the start of each row's width tally.
	 */
	int marginX;
	/**
	 * Shared horizontal offset of both rows; onTouch changes it by drag deltas and drawBoard pulls
	 * it back into range.
	 */
	int scrollX;
	/**
	 * The two row baselines also bound the touch band in onTouch.
	 */
	int baselineTop;
	int baselineBottom;
	/**
	 * Set when a drag ends; drawBoard clears it once scrollX lands on a limit.
	 */
	boolean scrollSnapPending;
	/**
	 * True between a down inside the touch band and the next up.
	 */
	boolean dragging;
	static List topWords;
	static List bottomWords;
	/**
	 * Widest row width including marginX; starts at 308 units and is remeasured on every
	 * drawBoard.
	 */
	int rowWidth;
	/**
	 * Words checkWord tests against the grid; drawBoard compares the found count across both rows
	 * with its size.
	 */
	static List targetWords = new ArrayList();
	ScoreBoard scoreView;
	boolean idle;
	String lastWord;
	TileRenderer effects;
	/**
	 * Last x seen during a drag, so each move adds only its own delta.
	 */
	float touchX;
	float moveX;
	HintPainter hintView;
	/**
	 * Band chosen by the bonus tier of the latest find; a find with no bonus leaves it as it was.
	 */
	com.ralrozo.an.draw.WordEntry flashRect = new com.ralrozo.an.draw.WordEntry();
	WordGridFiller filler = new WordGridFiller();
	/**
	 * WordPosition entries from the last loadLevel, one per word line.
	 */
	static List loadedLines = new ArrayList();
	long lastFoundTime;
	
	
	public WordBoard( Context ctx ){
		// Both text paints share the font loaded from the assets.
		Typeface tf = Typeface.createFromAsset( ctx.getAssets(), "BRLNSR.TTF" );
		WordBoard.random = new Random();
		wordPaint = new Paint();
		wordPaint.setTypeface( tf );
		wordPaint.setTextSize( GameScreen.toPixelWidth( 15 ) );
		wordPaint.setColor( Color.rgb( 255, 255, 0 ) );
		foundPaint = new Paint();
		foundPaint.setTypeface( tf );
		foundPaint.setTextSize( GameScreen.toPixelWidth( 15 ) );
		foundPaint.setColor( Color.GRAY );
		foundPaint.setAntiAlias( true );
		linePaint = new Paint();
		linePaint.setStrokeWidth( GameScreen.toPixelWidth( 2 ) );
		linePaint.setColor( Color.BLACK );
		linePaint.setAlpha( 90 );
		linePaint.setAntiAlias( true );
		Rect rect = new Rect();
		// Bounds of A are taken relative to the baseline, so top is negative and abs gives a
		// positive height.
		foundPaint.getTextBounds( "A", 0, 1, rect );
		textHeight = (float)Math.abs((rect.bottom - rect.top));
		wordPaint.setAntiAlias( true );
		marginX = GameScreen.toPixelWidth( 12 );
		// Scrolling starts with the first word on the left margin.
		scrollX = marginX;
		baselineTop = GameScreen.toPixelHeight( 75 );
		baselineBottom = GameScreen.toPixelHeight( 97 );
		scrollSnapPending = false;
		dragging = false;
		// Starting width for the snap limit until the first drawBoard measures the rows.
		rowWidth = GameScreen.toPixelWidth( 308 );
		scoreView = new ScoreBoard( ctx );
		lastWord = "";
		effects = new TileRenderer( ctx );
	    hintView = new HintPainter( ctx );
		// The hint flag starts true only on pack 0, level 0.
		if (Board.getPack() == 0 && Board.getLevel()==0){
			HintPainter.hintShown = true;
		} else {
			HintPainter.hintShown = false;
		}
	}

	/**
	 * Every gridSize gives 3, whatever the switch value.
	 */
	public static int getLifeCount() {
		switch (WordBoard.gridSize) {
		default:
			return 3;
		}
	}

	/**
	 * Reads the number before the first "x" in settings row 1, for example "9x9" gives 9 rows
	 * and 9 columns. A name without a leading integer throws NumberFormatException.
	 */
	public static void initLevelSize() {
		String sizeName = Settings.rows[1].getName();
		String sizeStr = sizeName.split("x")[0];
		// Rows and columns both take that one number, so the grid is always square: "9x12" gives 9
		// by 9.
		GameScreen.gridRows = GameScreen.gridCols = Integer.parseInt(sizeStr);
	}

	/**
	 * Builds "<language>/pack<p>/level<l>.txt" and adds each word line as a WordPosition at
	 * position 0. On any exception the error is printed and loadedLines keeps only the lines read
	 * before the failure.
	 */
	public static void loadLevel(Context ctx) {
		// Cleared first so a reload replaces the previous level, even if the read below fails
		// early.
		WordBoard.loadedLines.clear();
		try {
			String filePath = Settings.getLanguage()
					+ "/pack" + Board.getPack() + "/level" + Board.getLevel()
					+ ".txt";
			InputStream is = ctx.getAssets().open(filePath);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = "~";
			// gridSize is set before any line is read; a pack index outside GameData.packs throws
			// here and leaves loadedLines empty.
			gridSize = GameData.packs[Board.getPack()].gridSize;

			// blank lines and "//" comments are skipped anywhere in the file
			while (true) {
				line = br.readLine();
				// The "//" test is on the untrimmed line, so an indented "//" line is kept as a
				// word.
				if (line != null && (line.trim().length() == 0 || line.startsWith("//"))) {
					continue;
				}
				// A null line ends the file: the reader chain is closed and every line read so far
				// stays in loadedLines.
				if (line == null) {
					isr.close();
					return;
				}
				WordPosition wordEntry = new WordPosition();
				// The line is stored untrimmed, so spaces around a word stay part of it.
				wordEntry.word = line;
				wordEntry.position = 0;
				WordBoard.loadedLines.add(wordEntry);
			}
		} catch (Exception ex) {
			// getMessage can return null, which prints as "Error: null".
			System.err.println("Error: " + ex.getMessage());
			return;
		}
	}

	/**
	 * Draws both word rows, eases a released drag back into range, records the widest row and
	 * pauses the clock once every target word is found.
	 */
	public final void drawBoard(Canvas canvas) {
		int xOffset;
		// A pending snap moves scrollX one step per frame, so the rows ease back over several
		// frames rather than jumping.
		if (scrollSnapPending) {
			// Leftmost allowed scroll keeps the row's right end 14 units from the screen edge.
			// With 1:1 units, marginX 12, rowWidth 500 and a 320 screen, this is 12 - 488 + 306 =
			// -170.
			xOffset = marginX - (this.rowWidth - marginX)
					+ ((int) GameScreen.getScreenWidth() - GameScreen.toPixelWidth(14));
			// Right overscroll steps left. With 1:1 units and marginX 12, scrollX 52 becomes 42,
			// 32, then 22, which is inside the window, so it snaps to 12.
			if (scrollX > marginX) {
				scrollX -= GameScreen.toPixelWidth(10);
				// The step is 10 scaled units, but the snap window is 10 raw pixels either side of
				// the target. Between the two limits nothing moves and the flag stays set.
				if (marginX - 10 <= scrollX && marginX + 10 >= scrollX) {
					scrollX = marginX;
					scrollSnapPending = false;
				}
			} else if (scrollX < xOffset) {
				scrollX += GameScreen.toPixelWidth(10);
				if (xOffset - 10 <= scrollX && xOffset + 10 >= scrollX) {
					scrollX = xOffset;
					scrollSnapPending = false;
				}
			}
		}
		// xOffset is reused from here on as the top row's horizontal cursor.
		xOffset = scrollX;
		// Both rows start at the same scroll offset. yPos is the bottom row's horizontal cursor.
		int yPos = scrollX;
		int topY = baselineTop;
		int bottomY = baselineBottom;
		// Counts found words over both rows for the completion test below.
		int foundCount = 0;
		// Width tally for the top row, starting at the margin to match the snap formula.
		int accumulatedWidth = marginX;
		int idx;
		for (idx = 0; idx < topWords.size(); idx++) {
			if (!((WordSelection) topWords.get(idx)).found) {
				WordSelection word = (WordSelection) topWords.get(idx);
				// With indices [1], "CAT" draws as "C-T"; an index at or past the word length
				// throws ArrayIndexOutOfBoundsException.
				if (word.indices.size() > 0) {
					char mask[] = word.word.toCharArray();
					for (int marker = 0; marker < word.indices.size(); marker++) {
						// Each letter position listed in indices is hidden this way.
						mask[((Integer) word.indices.get(marker)).intValue()] = '-';
					}
					String masked = String.valueOf(mask);
					canvas.drawText(masked, (float) xOffset, (float) topY,
							wordPaint);
				} else {
					canvas.drawText(((WordSelection) topWords.get(idx)).word,
							(float) xOffset, (float) topY, wordPaint);
				}
			} else {
				// A found word either pulses while selected or is drawn grey with a line through
				// it.
				WordSelection solved = (WordSelection) topWords.get(idx);
				foundCount++;
				// While selected is true the word is drawn by the pulse painter, centred on its
				// wordPaint width, instead of as text.
				if (solved.selected) {
					float measured = wordPaint.measureText(solved.word);
					float centerX = (float) xOffset + measured / 2.0F;
					// Only the first word's pulse is nudged 4 units right.
					if (idx == 0) {
						centerX += (float) GameScreen.toPixelWidth(4);
					}
					hintView.pulsePainter.drawPulse(canvas, solved.word, centerX, (float) topY);
				} else {
					canvas.drawText(((WordSelection) topWords.get(idx)).word,
							(float) xOffset, (float) topY, foundPaint);
					// The line spans the word's foundPaint width half a glyph height above the
					// baseline, so it crosses the letters.
					canvas.drawLine((float) xOffset, (float) topY - this.textHeight / 2.0F,
							(float) xOffset + foundPaint.measureText(((WordSelection) topWords.get(idx)).word),
							(float) topY - this.textHeight / 2.0F, linePaint);
				}
			}
			// The advance always uses wordPaint width plus a 10-unit gap, even for words drawn
			// with foundPaint. This keeps word positions the same whether or not a word is found.
			float advance = wordPaint.measureText(((WordSelection) topWords.get(idx)).word)
					+ GameScreen.toPixelWidth(10);
			// With 1:1 units, a 40.4-wide word plus the 10 gap adds 50.4, so a tally of 12 becomes
			// 62 and xOffset 12 truncates to 62 as well.
			accumulatedWidth = Math.round(advance + accumulatedWidth);
			xOffset = (int) ((float) xOffset + advance);
		}
		// rowWidth ends as the wider of the two rows, including the leading marginX. The snap
		// limit above uses it on the next frame.
		this.rowWidth = accumulatedWidth;
		// The bottom row gets its own tally from the margin; its cursor yPos started at the same
		// scrollX.
		accumulatedWidth = marginX;
		// Same drawing rules as the top row, on bottomY.
		for (idx = 0; idx < bottomWords.size(); idx++) {
			if (!((WordSelection) bottomWords.get(idx)).found) {
				WordSelection word = (WordSelection) bottomWords.get(idx);
				if (word.indices.size() > 0) {
					char mask[] = word.word.toCharArray();
					for (int marker = 0; marker < word.indices.size(); marker++) {
						mask[((Integer) word.indices.get(marker)).intValue()] = '-';
					}
					String masked = String.valueOf(mask);
					canvas.drawText(masked, (float) yPos, (float) bottomY, wordPaint);
				} else {
					canvas.drawText(((WordSelection) bottomWords.get(idx)).word,
							(float) yPos, (float) bottomY, wordPaint);
				}
			} else {
				WordSelection solved = (WordSelection) bottomWords.get(idx);
				foundCount++;
				if (solved.selected) {
					float dim = wordPaint.measureText(solved.word);
					float centerX = (float) yPos + dim / 2.0F;
					if (idx == 0) {
						centerX += (float) GameScreen.toPixelWidth(4);
					}
					hintView.pulsePainter.drawPulse(canvas, solved.word, centerX, (float) bottomY);
				} else {
					canvas.drawText(((WordSelection) bottomWords.get(idx)).word,
							(float) yPos, (float) bottomY, foundPaint);
					canvas.drawLine((float) yPos, (float) bottomY - this.textHeight
							/ 2.0F, (float) yPos
							+ foundPaint.measureText(((WordSelection) bottomWords.get(idx)).word),
							(float) bottomY - this.textHeight / 2.0F, linePaint);
				}
			}
			float step = wordPaint.measureText(((WordSelection) bottomWords.get(idx)).word)
					+ GameScreen.toPixelWidth(10);
			accumulatedWidth = Math.round(step + accumulatedWidth);
			yPos = (int) ((float) yPos + step);
		}
		// Keeps the larger tally, so the snap uses whichever row reaches further right.
		if (accumulatedWidth > this.rowWidth) {
			this.rowWidth = accumulatedWidth;
		}
		// foundCount covers both rows and is compared against targetWords. The clock pauses only
		// after the highlight stroke has finished.
		if (foundCount >= targetWords.size() && !GameScreen.wordHighlight.active) {
			CountdownClock.paused = true;
		}
		
		// Repaints 10-unit strips of the background at the left edge and at x 310, over y 56 to
		// 110, after the text, so words scrolled past either side are covered.
		com.ralrozo.an.draw.GameGraphics.drawBitmapRegion(canvas, GameScreen.themeColors.background,
				0, GameScreen.toPixelHeight(56), GameScreen.toPixelWidth(10),
				GameScreen.toPixelHeight(54), GameScreen.toPixelWidth(0),
				GameScreen.toPixelHeight(56), GameScreen.toPixelWidth(10),
				GameScreen.toPixelHeight(54));
		com.ralrozo.an.draw.GameGraphics.drawBitmapRegion(canvas, GameScreen.themeColors.background,
				GameScreen.toPixelWidth(310), GameScreen.toPixelHeight(56),
				GameScreen.toPixelWidth(10), GameScreen.toPixelHeight(54),
				GameScreen.toPixelWidth(310), GameScreen.toPixelHeight(56),
				GameScreen.toPixelWidth(10), GameScreen.toPixelHeight(54));
		// idle is true only when neither row has a found word.
		if (foundCount > 0) {
			idle = false;
		} else {
			idle = true;
		}
	}

	/**
	 * Down and move count only in the band from 25 units above the top row to 10 units below the
	 * bottom row. Up ends a drag wherever it lands and starts the snap.
	 */
	public final void onTouch( MotionEvent ev ){
        // With 1:1 units and baselines 75 and 97, the band is y 50 to 107, both ends excluded.
        if(ev.getY()>(baselineTop-GameScreen.toPixelHeight(25)) && ev.getY()<(baselineBottom+GameScreen.toPixelHeight(10))){
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // Recording the down point lets the first move produce a delta from it.
            touchX=ev.getX();
            dragging=true;
            }
            if(ev.getAction()==MotionEvent.ACTION_MOVE && dragging){
                moveX=ev.getX();
					// Scrolling is relative. touchX is reset after each move, so every event adds
					// only its own delta.
					scrollX += Math.round( this.moveX - this.touchX );
                    touchX=ev.getX();
                }
            }                                
            if(ev.getAction()==MotionEvent.ACTION_UP && dragging){
				scrollSnapPending = true;
				dragging = false;
            }
    }        


    /**
     * Turns every target word that markWordCells now reports on the grid into a find: score,
     * highlight stroke, bonus tier, hint reset and a delayed pulse reset.
     */
    public final void checkWord() {
        // restarts the scan of the target words after every word that gets marked
        for( int i=0; i<targetWords.size(); i++ ){
                WordSelection candidate = (WordSelection)targetWords.get(i);
                if(!candidate.found){
					if ( WordGridView.markWordCells( GameScreen.tiles, candidate ) ) {
                        // found it - calculate score
                        int score = candidate.indices.size();
                        // The score is the number of masked letters plus each hidden tile on the
                        // word's path. The walk starts at (startRow, startCol) and steps one cell per
                        // letter toward (endRow, endCol) on each axis.
                        int row = candidate.startRow;
                        int col = candidate.startCol;
                        // Example: "CAT" with one masked letter from (0,0) to (2,2) walks (0,0),
                        // (1,1), (2,2); if only (1,1) is hidden the score is 2. A straight word
                        // changes only one axis.
                        for(int k=0; k<candidate.word.length(); k++){
                            if(GameScreen.tiles[row][col].hidden){
                                score++;
                            }
							if ( row != candidate.endRow ) {
								if ( candidate.endRow > row ) {
									row++;
								} else {
									row--;
								}
                            }
							if ( col != candidate.endCol ) {
								if ( candidate.endCol > col ) {
									col++;
								} else {
									col--;
								}
                            }
                        }
						// Starts the highlight stroke from the word's first to last cell at
						// rgb(200, 100, 100) and full alpha, with green starting at 100 and rising
						// set.
						StrokeAnimator anim = GameScreen.wordHighlight;
                        anim.active = true;
                        anim.startRow = candidate.startRow;
                        anim.startCol = candidate.startCol;
                        anim.endRow = candidate.endRow;
                        anim.endCol = candidate.endCol;
                        anim.green = 100;
                        anim.rising = true;
                        anim.strokePaint.setColor( Color.rgb( 200, anim.green, 100 ) );
                        anim.alpha = 255;
                        anim.strokePaint.setAlpha( anim.alpha );
                        anim.startTime=System.currentTimeMillis();
						GameScreen.boardReady = true;
                        int pointsLeft;
						if ( !WordBoard.timedMode ) {
							// Untimed mode measures the drop in getRemaining() since the previous
							// find (pad). Timed mode measures the drop since the round start,
							// because the clock is reset to roundStart after each find.
							pointsLeft = scoreView.pad - CountdownClock.getRemaining();
						} else {
							pointsLeft = WordBoard.roundStart
									- CountdownClock.getRemaining();
                        }
						// Stored after pointsLeft is computed, so the next untimed find measures
						// from this moment's remaining value.
						scoreView.pad = CountdownClock.getRemaining();
						if ( pointsLeft >= GameScreen.selectedRow ) {
							GameScreen.selectedCol++;
                        }
						// Bonus tiers for a score of 5: a drop of up to 30 gives 3000, up to 35
						// gives 2000, up to 40 gives 1000, and more gives 0. flashRect selects a
						// 120-high band at y 240, 120 or 0.
						if ( pointsLeft <= score * 6 ) {
							// Every bonus tier restarts the fade and picks its flashRect band; a
							// drop of zero or less always lands in this top tier, since score is
							// never negative.
							effects.resetFade();
                            flashRect.x = 0;
                            flashRect.y = 240;
                            flashRect.width = 640;
                            flashRect.height = 120;
							scoreView.updateScore( 3000, candidate.word );
						} else if ( pointsLeft <= score * 7 ) {
							effects.resetFade();
                            flashRect.x = 0;
                            flashRect.y = 120;
                            flashRect.width = 640;
                            flashRect.height = 120;
							scoreView.updateScore( 2000, candidate.word );
						} else if ( pointsLeft <= score * 8 ) {
							effects.resetFade();
                            flashRect.x = 0;
                            flashRect.y = 0;
                            flashRect.width = 640;
                            flashRect.height = 120;
							scoreView.updateScore( 1000, candidate.word );
                        } else {
							// No bonus: the fade is not restarted and flashRect keeps its previous
							// band.
							scoreView.updateScore( 0, candidate.word );
                        }
						lastWord = candidate.word;
						// A find clears the shown hint and restarts the hint timer from 0.
						HintPainter.hintShown=false;
                        GameScreen.hintActive=true;
                        GameScreen.hintTimer=0;
                        // found keeps the word out of later scans; selected makes drawBoard pulse
                        // it until the reset task runs.
                        candidate.found = true;
                        candidate.selected = true;
						lastFoundTime = System.currentTimeMillis();
						GameScreen.queueHighlight( candidate.startRow,
								candidate.startCol, candidate.endRow,
								candidate.endCol );
                        // After 2000 ms the task clears the pulse, re-sorts both rows and cancels
                        // this timer.
                        final Timer delayTimer = new Timer();
                        delayTimer.schedule(new HighlightResetTask(this, candidate, delayTimer), 2000);
						// The clock is reset only after pointsLeft was measured, so each timed
						// find measures from roundStart.
						if ( timedMode ) {
							CountdownClock.setRemaining( roundStart );
                        }
                        // Restarts the scan from 0 after the loop's i++. Marking found = true
                        // keeps the same word from matching again, so the loop ends.
                        i=-1;
                }
        }
    }
    }


    /**
     * The shown score counts up toward ScoreBoard.score by pointsGained / 1500 ×
     * getStartTime(), with at least 1 per call. For example, 3000 / 1500 × 16 = 32.
     */
    public final void drawScore(Canvas canvas){
		// Steps only while the shown score is behind; once equal, the method just redraws.
		if ( ScoreBoard.shownScore < ScoreBoard.score ) {
			float increment = ((float) ScoreBoard.pointsGained / 1500)
					* GameScreen.getStartTime();
			if ( increment < 1 ) {
				increment = 1;
			}
			ScoreBoard.shownScore = Math.round( increment + ScoreBoard.shownScore );
        }
		// Clamps the overshoot from the last step so the shown value never exceeds the real score.
		if ( ScoreBoard.shownScore > ScoreBoard.score ) {
			ScoreBoard.shownScore = ScoreBoard.score;
		}
		// The count-up value is drawn at the title position with the title paint, and the
		// multiplier at the value position as "<n>x".
		canvas.drawText( ScoreBoard.shownScore + "", scoreView.titleX,
				scoreView.titleY, scoreView.titlePaint );
		canvas.drawText( ScoreBoard.getMultiplier() + "x", scoreView.valueX,
				scoreView.valueY, scoreView.valuePaint );
    }
    
    /**
     * Returns the most recent find, or the empty string before any find on this board.
     */
    public final String getLastWord(){
            return lastWord;
    }

}
