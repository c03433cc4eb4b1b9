/*
 * Runs one level of the word grid game. The constructor builds what lasts across levels, such as
 * sounds, buttons and paints; onCreate resets per-level state, much of it static and shared with
 * other classes, such as tiles, cell sizes, highlights and animation flags; onDraw renders and
 * animates each frame; onTouchEvent routes input to buttons, board and selector. Animation steps
 * scale with GameScreen.getStartTime(), and onDraw sets enabled false only when nothing moves or
 * waits. At level end it scores, saves and unlocks, then hands the outcome to the menu through
 * LevelResult, ScreenFlag, state 303 and a new orientation.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ralrozo.an.draw.GameData;
import com.ralrozo.an.draw.GameGraphics;
import com.ralrozo.an.draw.LevelResult;
import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.Screen;
import com.ralrozo.an.draw.ScreenFlag;
import com.ralrozo.an.draw.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Game screen for one level: the word grid plus the pause and settings overlays. Which one is
 * drawn and touched is chosen by getOrientation(): 65 is the board, 67 the pause menu, 68 the
 * settings page.
 */
public final class GameScreen extends com.ralrozo.an.draw.GameScreen implements Screen {
	
	
	WordBoard board;
	WordFillRenderer hud;
	
	/**
	 * Static so the static releaseImages can reach the background id that onCreate stores here;
	 * the constructor creates it.
	 */
	static ThemeColors themeColors;
	
	/**
	 * The one pulsing stroke onDraw draws over a word span; it starts fading after 2200 ms and
	 * then reports inactive.
	 */
	static StrokeAnimator wordHighlight;
	
	static String initials;
	static String restLetters;
	
	com.ralrozo.an.draw.GameButton mainMenuButton;
	
	com.ralrozo.an.draw.GameButton pauseButton;
	
	com.ralrozo.an.draw.GameButton resumeButton;
	
	com.ralrozo.an.draw.GameButton soundToggleButton;
	com.ralrozo.an.draw.GameButton settingsButton;
	com.ralrozo.an.draw.GameButton restartButton;
	com.ralrozo.an.draw.GameButton backButton;

	
	/**
	 * Anchor of the floating word and score text, captured on its first frame and lifted a little
	 * every frame after.
	 */
	float hintX;
	float hintY;
	
	static Random random;
	
	static Paint greenTextPaint;
	static Paint yellowTextPaint;
	static Paint pinkTextPaint;
	/**
	 * Set by onTouchEvent once the level is over; onDraw's level-end block reads it and onCreate
	 * clears it.
	 */
	static boolean levelEndPending;
	/**
	 * Height of the letter A at the current letter size, measured in onCreate.
	 */
	float textHeight;
	Paint redStrokePaint;
	Paint greenStrokePaint;
	/**
	 * Pixel y where the grid's first row starts; every row position, letter baseline and highlight
	 * bar adds it.
	 */
	static float boardTop;
	static float topMargin;

	Paint letterPaint;
	Paint highlightPaint;
	Paint labelPaint;
	Paint infoPaint;
	Paint timerPaint;
	
	Paint outlinePaint;
	Paint checkPaint;
	Paint counterPaint;
	Paint titlePaint;
	Paint subtitlePaint;	
	Paint borderPaint;
	
	/**
	 * Kept equal to gridCols by configureGrid; onCreate divides the screen by both to size the
	 * cells.
	 */
	static int gridRows;
	static int gridCols;
	static float cellWidth;
	/**
	 * Degrees, from the board area's height over the screen width; diagonal bars rotate by plus or
	 * minus this.
	 */
	static float diagonalAngle;
	/**
	 * One cell's diagonal in pixels; diagonal highlight bars are measured in these units.
	 */
	static float cellDiagonal;
	/**
	 * Indexed [row][col].
	 */
	static Tile[][] tiles;
	static int selectedRow;
	static int selectedCol;
	/**
	 * Wall-clock millis of the level's first drawn board frame.
	 */
	long startTime;
	static float cellHeight;
	/**
	 * True from onCreate until the first board frame records startTime and plays the start sound.
	 */
	boolean firstFrame;
	/**
	 * Set by every touch while the level is live; while it stays true, onDraw keeps enabled true.
	 */
	boolean inputPending;
	float moveX;
	float moveY;
	float downX;
	float downY;
	float touchStartX;
	static boolean boardReady;
	

	/**
	 * Highlight objects for found words in the order found; drawHighlights redraws them all each
	 * frame.
	 */
	static List highlights = new ArrayList();
	
    /**
     * Grows by each move's x change; set to 0 in the constructor.
     */
    float swipeDeltaX;
    
    WordGridView selector;
	
    static boolean pendingRestart;
    /**
     * True while onCreate rebuilds the level.
     */
    static boolean loading;
    
	/**
	 * True from a finger up until the next down.
	 */
	static boolean touchReleased;
	/**
	 * hintActive and hintTimer drive the floating word and score text, drawn while hintTimer is
	 * below 100.
	 */
	static boolean hintActive;
	static float hintTimer;
	
	Paint blueTextPaint;
	Paint outlineTextPaint;
	
	/**
	 * Builds everything that lasts across levels: the sound pool and clips, the buttons, the
	 * paints and the word selector. Sizes that depend on the cell size, and the theme colours, are
	 * set later in each onCreate.
	 */
	public GameScreen(Context context) {
		hud = new WordFillRenderer(context);
		// At most two sounds play at once, on the music stream; quality 0 is the default.
		SoundManager.pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		SoundManager.soundIds = new HashMap();
		
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.levelcompleted_sud, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.levelfailed_sud, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.chord_a, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.chord_b, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.chord_c, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.chord_f, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.gameclose_sud, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.gamestart_sud, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.letterscroll_sud, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.alphabet_tap, context);
		SoundManager.loadSound(com.ralrozo.wordfill.R.raw.error_sud, context);
		
		mainMenuButton = new com.ralrozo.an.draw.GameButton(context,
                com.ralrozo.wordfill.R.drawable.g_mainmenu_btn, 0);
		
		pauseButton = new com.ralrozo.an.draw.GameButton(context,
                com.ralrozo.wordfill.R.drawable.g_pause, 0);
		
		// Every position and size is given in the 320-wide reference layout and scaled to the
		// device by toPixelWidth/toPixelHeight.
		mainMenuButton.setBounds(toPixelWidth(108), toPixelHeight(265),
                toPixelWidth(130), toPixelHeight(80));
		// init decodes the drawable; until it runs, draw on this button returns without drawing
		// anything.
		mainMenuButton.init();
		mainMenuButton.setListener(new MainMenuListener(this));
		pauseButton.setBounds(toPixelWidth(138), toPixelHeight(17),
                toPixelWidth(43), toPixelHeight(43));
		
		pauseButton.init();
		pauseButton.setListener(new PauseListener(this));
		
		resumeButton = new com.ralrozo.an.draw.GameButton(context,
                com.ralrozo.wordfill.R.drawable.g_resume, 0);
		resumeButton.setBounds(toPixelWidth(108), toPixelHeight(85),
                toPixelWidth(130), toPixelHeight(80));
		resumeButton.init();
		resumeButton.setListener(new ResumeListener(this));
		
		restartButton = new com.ralrozo.an.draw.GameButton(context,	com.ralrozo.wordfill.R.drawable.g_restart_btn, 0);
		// init only decodes the bitmap, so calling it before setBounds, as here, gives the same
		// result as calling it after.
		restartButton.init();
		restartButton.setBounds(toPixelWidth(108),
                toPixelHeight(355), toPixelWidth(130), toPixelHeight(80));
		restartButton.setListener(new RestartListener(this));
		
		settingsButton = new com.ralrozo.an.draw.GameButton(context,
                com.ralrozo.wordfill.R.drawable.g_settings, 0);
		settingsButton.init();
		settingsButton.setBounds(toPixelWidth(108), toPixelHeight(175),
                toPixelWidth(130), toPixelHeight(80));
		settingsButton.setListener(new PauseSettingsListener(this));
		
		backButton = new com.ralrozo.an.draw.GameButton(context, com.ralrozo.wordfill.R.drawable.m_back, 0);
		backButton.init();
		backButton.setBounds(toPixelWidth(110),
                toPixelHeight(390), toPixelWidth(100), toPixelHeight(37));
		backButton.setListener(new SettingsBackListener(this));
		
		
		// This button's last constructor argument is 1, unlike the 0 of the other buttons.
		soundToggleButton = new com.ralrozo.an.draw.GameButton(context,
                com.ralrozo.wordfill.R.drawable.g_on_off_btns_hd, 1);
		
		
		// In mode 1 draw shows the image's left half when on and its right half when off; setOn
		// picks the half, and the button starts on.
		soundToggleButton.init();
		soundToggleButton.setBounds(toPixelWidth(100), toPixelHeight(120),
                toPixelWidth(150), toPixelHeight(80));
		soundToggleButton.setListener(new SoundToggleListener(this));

		themeColors = new ThemeColors();
		borderPaint = new Paint();
		borderPaint.setColor(Color.rgb(72, 12, 0));
		
		float screenWidth = WordFillActivity.screenWidth;
		float screenHeight = WordFillActivity.screenHeight;
		// This must run before onCreate, which divides by gridCols and gridRows to size the cells.
		configureGrid(screenWidth);
		redStrokePaint = new Paint();
		redStrokePaint.setStrokeWidth(toPixelWidth(20));
		redStrokePaint.setColor(Color.RED);
		// Alpha 77 of 255 is about 30% opacity, so letters stay visible under these strokes.
		redStrokePaint.setAlpha(77);
		greenStrokePaint = new Paint();
		greenStrokePaint.setStrokeWidth(toPixelWidth(20));
		greenStrokePaint.setColor(Color.GREEN);
		greenStrokePaint.setAlpha(77);
		// No text size here: onCreate sets it to 64% of the cell width once the grid size is
		// known, as it does for the green, pink and yellow paints.
		letterPaint = new Paint();
		letterPaint.setTypeface(Typeface.createFromAsset(context
				.getAssets(), 
				"ariblk.TTF"));
		letterPaint.setTextAlign(Align.CENTER);
		letterPaint.setAntiAlias(true);

		greenTextPaint = new Paint();
		greenTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"ariblk.TTF"));
		greenTextPaint.setTextAlign(Align.CENTER);
		greenTextPaint.setColor(Color.rgb(90, 154, 59));
		greenTextPaint.setShadowLayer(toPixelWidth(1), toPixelWidth(1), toPixelHeight(1), Color.BLACK);
		greenTextPaint.setAntiAlias(true);

		pinkTextPaint = new Paint();
		pinkTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"ariblk.TTF"));
		pinkTextPaint.setTextAlign(Align.CENTER);
		pinkTextPaint.setColor(Color.rgb(255, 75, 127));
		pinkTextPaint.setShadowLayer(toPixelWidth(1), toPixelWidth(1), toPixelHeight(1), Color.BLACK);
		pinkTextPaint.setAntiAlias(true);

		yellowTextPaint = new Paint();
		yellowTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
			"ariblk.TTF"));
		yellowTextPaint.setTextAlign(Align.CENTER);
		yellowTextPaint.setColor(Color.rgb(180, 180, 49));
		yellowTextPaint.setShadowLayer(toPixelWidth(1), toPixelWidth(1), toPixelHeight(1), Color.BLACK);
		yellowTextPaint.setAntiAlias(true);

		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.STROKE);
		// Stroke style, so found words get an orange outline bar rather than a filled one.
		highlightPaint.setStrokeWidth(scaleWidth(1));
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.rgb(251, 136, 52));

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setTextSize(toPixelWidth(13));
		labelPaint.setTextAlign(Align.CENTER);
		
		infoPaint = new Paint();
		infoPaint.setAntiAlias(true);
		infoPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"BRLNSR.TTF"));
		infoPaint.setTextSize(toPixelWidth(19));
		infoPaint.setTextAlign(Align.CENTER);
		
		timerPaint = new Paint();
		timerPaint.setTextSize(toPixelWidth(15));
		timerPaint.setTextAlign(Align.CENTER);
		timerPaint.setAntiAlias(true);
		
		random = new Random();
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(toPixelWidth(3));
		outlinePaint.setColor(Color.BLACK);
		
		checkPaint = new Paint();
		checkPaint.setColor(Color.GREEN);
		checkPaint.setAntiAlias(true);
		counterPaint = new Paint();
		counterPaint.setColor(Color.BLACK);
		counterPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"ariblk.TTF"));
		counterPaint.setTextSize(toPixelWidth(17));
		counterPaint.setTextAlign(Align.CENTER);
		counterPaint.setAntiAlias(true);
		
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.rgb(255, 255, 255));
		titlePaint.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "GOTHICB.TTF"));
		titlePaint.setShadowLayer(toPixelWidth(1), toPixelWidth(1), toPixelHeight(1), Color.BLACK);
		titlePaint.setTextAlign(Align.CENTER);
		titlePaint.setTextSize(toPixelWidth(22));
		
		subtitlePaint = new Paint();
		subtitlePaint.setColor(Color.rgb(211, 222, 222));		
		subtitlePaint.setTextSize(toPixelWidth(30));

		subtitlePaint.setAntiAlias(true);

		swipeDeltaX = 0;
		selector = new WordGridView(context);
		
		wordHighlight = new StrokeAnimator();
		
		blueTextPaint = new Paint();
		blueTextPaint.setColor(Color.rgb(95, 185, 255));
		blueTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		blueTextPaint.setAntiAlias(true);
		blueTextPaint.setTextSize(toPixelWidth(20));
		blueTextPaint.setTextAlign(Align.CENTER);

		
		// Drawn right after blueTextPaint at the same place and size, so the floating text gets a
		// thin outline.
		outlineTextPaint = new Paint();
		outlineTextPaint.setTextSize(toPixelWidth(20));
		outlineTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		outlineTextPaint.setColor(Color.rgb(50, 14, 160));
		outlineTextPaint.setStyle(Style.STROKE);
		outlineTextPaint.setStrokeWidth(toPixelWidth(0.5f));
		outlineTextPaint.setTextAlign(Align.CENTER);
		this.outlineTextPaint.setAntiAlias(true);
	}

/**
 * Marks a restart as pending; onCreate clears the flag again when the level is rebuilt.
 */
public static void requestRestart() {
	pendingRestart = true;
	CountdownClock.getRemaining();
}
	/**
	 * Sends a touch only to the buttons of the current state, so hidden buttons never fire.
	 */
	private void dispatchTap(float x, float y, int action) {
		// Coordinates are cast to int because GameButton hit-tests against integer Rect bounds.
		switch(getOrientation()) {
		case 65:
			// Once the HUD reports the level finished, the pause button no longer responds.
			if (!hud.finished) {
				pauseButton.onTouch((int) x, (int) y, action);
			}
			break;
		case 67:
			// The four pause buttons get every event; their bounds do not overlap, so at most one
			// can fire per tap.
			resumeButton.onTouch((int) x, (int) y, action);
			mainMenuButton.onTouch((int) x, (int) y, action);
			settingsButton.onTouch((int) x, (int) y, action);
			restartButton.onTouch((int) x, (int) y, action);
			break;
		case 68:

			// The settings page has only the back button and the sound toggle.
			backButton.onTouch((int) x, (int) y, action);
			soundToggleButton.onTouch((int) x, (int) y, action);
			break;

		}
	}
	/**
	 * Writes the shared ScreenState.current; level end sets 303 before it changes orientation.
	 */
	public static void setScreenState(int state) {
		ScreenState.current = state;
	}
	
	/**
	 * Records a found word's span for drawHighlights and plays the next chord in the queue.
	 */
	public static void queueHighlight(int startRow, int startCol,
			int endRow, int endCol) {
		// The queue is refilled when empty, so successive words cycle through C, F, A, B, then
		// start again.
		if (soundQueue.isEmpty()) {
			fillSoundQueue();
		}

		// Stored as cell indices, not pixels, so drawHighlights recomputes the bar from the
		// current cell sizes.
		Highlight highlight = new Highlight(startRow, startCol, endRow, endCol);
		highlights.add(highlight);
		// The head of the queue is played and then removed, so four found words use up one fill.
		SoundManager.playSound((Integer) soundQueue.get(0));
		soundQueue.remove(0);
	}
	static List soundQueue = new LinkedList();
	
	/**
	 * Draws `amount` life icons in one call by taking that many 32-px frames from the strip,
	 * centred on x = 97. Example: amount 3 copies source x 0..96 into a 48-unit-wide box starting
	 * 24 units left of centre.
	 */
	private static void drawLives(Canvas c, int amount) {
		// Reference units, each converted to pixels; the row of icons is centred on lifeLeftX.
		float lifeLeftX = toPixelWidth(97);
		float lifeTopY = toPixelHeight(33);
		// Each icon gets 16 units on screen for a 32-px source frame.
		float lifeWidth = toPixelWidth(16) * amount;
		float lifeHeight = toPixelHeight(16);
		GameGraphics.drawBitmapRegionFiltered(c, R.drawable.g_life_hd, lifeLeftX - lifeWidth / 2,
				lifeTopY, lifeWidth, lifeHeight, 0, 0, 32 * amount, 32);
		
	}
	
	/**
	 * Draws a rounded bar over a straight run of cells from (startRow, startCol) to (endRow,
	 * endCol). A span that is not vertical, horizontal or exactly 45 degrees in cell steps draws
	 * nothing.
	 */
	private static void drawWordHighlight(Canvas c, int startRow, int startCol,
			int endRow, int endCol, Paint paint) {
		RectF r = new RectF();
		// 12% of a cell is trimmed from each side across the bar's width. Example: a 40-px cell
		// leaves a 30.4-px-wide bar.
		float cellPadding = 0.12f * GameScreen.cellWidth;
		float cellVPadding = 0.12f * GameScreen.cellHeight;
		// Vertical run. Going upward, top and bottom come out reversed, so the rect is swapped
		// before drawing to keep top above bottom.
		if (startCol == endCol) {
			// Example: 40 by 50-px cells, boardTop 100, column 2 from row 1 to row 3 gives left
			// 84.8, right 115.2, top 150 and bottom 300.
			r.left = startCol * GameScreen.cellWidth + cellPadding;
			r.top = (endRow > startRow) ? startRow * GameScreen.cellHeight
					+ boardTop : (startRow + 1) * GameScreen.cellHeight
					+ boardTop;
			r.right = (endCol + 1) * GameScreen.cellWidth - cellPadding;
			r.bottom = (endRow > startRow) ? (endRow + 1)
					* GameScreen.cellHeight + boardTop : endRow
					* GameScreen.cellHeight + boardTop;
			// A single-cell span comes here with start equal to end; the swap in the else branch
			// makes it a box one cell tall.
			if (endRow > startRow)
				c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
						paint);
			else c.drawRoundRect(new RectF(r.left,r. bottom, r.right,
 r.top), toPixelWidth(16),
						toPixelHeight(16), paint);
		} else if (startRow == endRow) {
			// Horizontal run. A right-to-left span is mirrored the same way, swapping left and
			// right.
			r.left = (endCol > startCol) ? startCol * GameScreen.cellWidth
					: (startCol + 1) * GameScreen.cellWidth;
			// Example: the same cells, row 0 from column 3 to column 1, give left 160 and right
			// 40, drawn as 40 to 160, with top 106 and bottom 144.
			r.top = startRow * GameScreen.cellHeight + boardTop
					+ cellVPadding;
			r.right = (endCol > startCol) ? (endCol + 1)
					* GameScreen.cellWidth : endCol * GameScreen.cellWidth;
			r.bottom = (endRow + 1) * GameScreen.cellHeight + boardTop
					- cellVPadding;
			if (endCol > startCol)
				c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
						paint);
			else c.drawRoundRect(new RectF(r.right, r.top, r.left,
 r.bottom), toPixelWidth(16),
						toPixelHeight(16), paint);
		} else if (Math.abs(endRow - startRow) == Math.abs(endCol
				- startCol)) {
			// Diagonal run. A one-cell-tall bar is laid along the row and rotated about the first
			// cell's centre. Its length is (cells spanned + 0.8) cell diagonals, so it covers both
			// end cells.
			if (endCol > startCol) {
				r.left = (startCol) * GameScreen.cellWidth;
				r.top = startRow * GameScreen.cellHeight + boardTop
						+ cellVPadding;
				// Example: 40 by 40-px cells have a 56.6-px diagonal, so columns 1 to 3 give a bar
				// 2.8 times that, 158.4 px, starting at x 40.
				r.right = r.left + (endCol - startCol + 0.8f)
						* GameScreen.cellDiagonal;
				r.bottom = (startRow + 1) * GameScreen.cellHeight + boardTop
						- cellVPadding;
				if (endRow > startRow) {
					// Down-right: on the y-down canvas a positive angle turns clockwise, tilting
					// the bar down to the right. The pivot's y takes back the cellVPadding that
					// r.top added, so it lands on the start cell's centre.
					c.save();
					// diagonalAngle is the slope of the whole board. It matches one cell's
					// diagonal only because gridRows equals gridCols.
					c.rotate(diagonalAngle, r.left + GameScreen.cellWidth / 2, r.top
							+ GameScreen.cellHeight / 2 - cellVPadding);
					c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
							paint);
					c.restore();
				} else {
					c.save();
					// Up-right uses the negated angle, tilting the bar upward about the same
					// pivot.
					c.rotate(diagonalAngle * -1, r.left + GameScreen.cellWidth / 2, r.top
							+ GameScreen.cellHeight / 2 - cellVPadding);
					c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
							paint);
					c.restore();
					
				}
			} else {
				// Leftward diagonal. The bar is anchored at the start cell's right edge and
				// extends left, and the rotation sign is flipped to match.
				r.right = (startCol + 1) * GameScreen.cellWidth;
				r.top = startRow * GameScreen.cellHeight + boardTop
						+ cellVPadding;
				r.left = r.right - (startCol - endCol + 0.8f)
						* GameScreen.cellDiagonal;
				r.bottom = (startRow + 1) * GameScreen.cellHeight + boardTop
						- cellVPadding;
				if (endRow > startRow) {
					c.save();
					// The pivot sits half a cell in from the bar's right end, which is again the
					// start cell's centre.
					c.rotate(diagonalAngle * -1, r.right - GameScreen.cellWidth / 2, r.top
							+ GameScreen.cellHeight / 2 - cellVPadding);
					c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
							paint);
					c.restore();
				} else {
					c.save();
					c.rotate(diagonalAngle, r.right - GameScreen.cellWidth / 2, r.top
							+ GameScreen.cellHeight / 2 - cellVPadding);
					c.drawRoundRect(r, toPixelWidth(16), toPixelHeight(16),
							paint);
					c.restore();
				}
			}
		}

	}
	/**
	 * Needs a constructed GameScreen, since the background id comes from the static themeColors
	 * the constructor creates; the other bitmaps are released by their drawable ids.
	 */
	public static void releaseImages() {
		GameGraphics.recycleBitmap(R.drawable.g_spl_text_hd);
		GameGraphics.recycleBitmap(R.drawable.g_hint_hand);
		GameGraphics.recycleBitmap(themeColors.background);
		GameGraphics.recycleBitmap(R.drawable.g_tile_16);
		GameGraphics.recycleBitmap(R.drawable.g_wordselection);
		GameGraphics.recycleBitmap(R.drawable.g_selword_text);
		GameGraphics.recycleBitmap(R.drawable.g_question_mark);
		GameGraphics.recycleBitmap(R.drawable.g_wikiboard);
		GameGraphics.recycleBitmap(R.drawable.g_life_hd);
	}
	/**
	 * Redraws every word found so far on each frame; highlights persists until onCreate clears it.
	 */
	private void drawHighlights(Canvas canvas) {
		for (Iterator iterator = highlights.iterator(); iterator
				.hasNext();) {
			Highlight highlight = (Highlight)iterator.next();
			drawWordHighlight(canvas, highlight.startRow, highlight.startCol,
					highlight.endRow, highlight.endCol, highlightPaint);
		}		
	}
	/**
	 * The hint hand is pre-scaled to 55 by 75 units; the question mark and the background are
	 * loaded in onCreate instead, since their sizes depend on the cell or screen size.
	 */
	public static void loadImages() {
		GameGraphics.loadBitmap(R.drawable.g_spl_text_hd);
		GameGraphics.loadScaledBitmap(R.drawable.g_hint_hand,
				toPixelWidth(55), toPixelHeight(75));
		GameGraphics.loadBitmapRgb(R.drawable.m_pack_bg);
		GameGraphics.loadBitmap(R.drawable.g_life_hd);
		GameGraphics.loadBitmap(R.drawable.g_tile_16);
		GameGraphics.loadBitmap(R.drawable.g_wordselection);
		GameGraphics.loadBitmap(R.drawable.g_selword_text);
		GameGraphics.loadBitmap(R.drawable.g_text);
		GameGraphics.loadBitmap(R.drawable.g_wikiboard);
	}
	/**
	 * Restores the fixed chord order C, F, A, B, dropping any chords left in the queue.
	 */
	private static void fillSoundQueue() {
		if (!soundQueue.isEmpty()) soundQueue.clear();
		soundQueue.add(R.raw.chord_c);
		soundQueue.add(R.raw.chord_f);
		soundQueue.add(R.raw.chord_a);
		soundQueue.add(R.raw.chord_b);
	}
	/**
	 * Picks the grid size and selects the matching entry in the settings list. Narrower screens
	 * default to fewer cells: under 400 px gives 8, under 500 gives 9, otherwise 10. A saved
	 * preference always overrides the default.
	 */
	private static void configureGrid(float width) {
		float density = WordFillActivity.densityDpi;
		int defaultValue = 10;
		
		if(width < 400)
			defaultValue = 8;
		else if (width < 500)
			defaultValue = 9;
		
		// Reads the key Settings.save writes, the number before the x. Example: a 480-px-wide
		// screen defaults to 9, but a saved 12 gives a 12 by 12 grid and selects option 4.
		gridCols = GameData.prefs.getInt("SETTING_CHECK_BTN_VALUE1",
				defaultValue);
		
		// The grid is always square.
		gridRows = gridCols;
		
		String [] res = Settings.rows[1].getOptions();
		
		String [] split;
		
		for (int i = 0; i < res.length; i++) {
			split = res[i].split("x");
          
			// Options look like "9x9" and only the number before "x" is compared. If no option
			// matches, the current selection is left unchanged.
			if (Integer.parseInt(split[0]) == gridCols) {
				Settings.rows[1].selected = i;
				break;
			}
		}	
	}
	/**
	 * Does nothing until the current pack is completed. It then unlocks only the pack right after
	 * it, and nothing when the current pack is the last one.
	 */
	private static void unlockNextLevel() {
		if (!GameData.packs[Board.getPack()].completed) {
			return;
		}
		// Example: completing pack 1 of 4 unlocks pack 2, and unlockPack saves right away.
		int i = Board.getPack() + 1;

		for (; i <= Board.getPack() + 1
				&& i < GameData.packCount; i++) {
			GameData.unlockPack(i);
		}
	}
	/**
	 * Rebuilds all per-level state. It is bracketed by message 2 at the start and message 3 at the
	 * end, with loading true in between.
	 */
	@Override
	public final void onCreate(Context context) {
		loading = true;
		WordFillActivity.getGame().sendEmptyMessage(2);
		GameScreen.levelEndPending = false;
		GameScreen.pendingRestart = false;
		GameScreen.highlights.clear();
		// boardTop must be set before the cell sizes below, which depend on it.
		GameScreen.boardTop = toPixelHeight(113);
		GameScreen.topMargin = toPixelWidth(0);
		// A new WordBoard for each level, so nothing in the previous board carries over.
		board = new WordBoard(context);
		
		board.loadLevel(context);
		board.initLevelSize();
		
		// Example: a 480-px-wide screen with 9 columns gives cells 53.3 px wide.
		GameScreen.cellWidth = (float) WordFillActivity.screenWidth / gridCols;
		// Rows share the height between boardTop and a 50-unit bottom margin.
		GameScreen.cellHeight = (WordFillActivity.screenHeight - (GameScreen.boardTop + scaleHeight(50))) / gridRows;
		// Scaled to exactly one cell, so it must come after both cell sizes are known.
		GameGraphics.loadScaledBitmap(R.drawable.g_question_mark, GameScreen.cellWidth, GameScreen.cellHeight);
		// Example: 53.3 by 40-px cells give a diagonal of about 66.6 px.
		GameScreen.cellDiagonal = (float) Math.sqrt(Math.pow(GameScreen.cellWidth,
				2) + Math.pow(GameScreen.cellHeight, 2));
		// The angle of the board area's diagonal, in degrees, used to rotate diagonal highlight
		// bars.
		GameScreen.diagonalAngle = (float) Math.toDegrees(Math.atan((WordFillActivity.screenHeight - 
				(GameScreen.boardTop + scaleHeight(50))) / getScreenWidth()));
		
		// releaseImages recycles this same background id.
		themeColors.background = R.drawable.g_bg;
		themeColors.letterColor = new ThemeColor(193, 175, 137);
		themeColors.infoColor = new ThemeColor(45, 5, 0);
		themeColors.scoreValueColor = new ThemeColor(255, 255, 255);
		themeColors.scoreTitleColor = new ThemeColor(255, 255, 255);
		themeColors.labelColor = new ThemeColor(225, 200, 200);
		themeColors.wordColor = new ThemeColor(255, 255, 0);
		themeColors.foundColor = new ThemeColor(188, 188, 188);
		themeColors.timerColor = new ThemeColor(255, 255, 255);
		// Each paint copies its ThemeColor's red, green and blue; themeColors is one shared
		// object, so these values overwrite the previous level's.
		this.letterPaint.setColor(Color.rgb(themeColors.letterColor.red,
				themeColors.letterColor.green, themeColors.letterColor.blue));
		this.labelPaint.setColor(Color.rgb(themeColors.labelColor.red,
				themeColors.labelColor.green, themeColors.labelColor.blue));
		this.infoPaint.setColor(Color.rgb(themeColors.infoColor.red,
				themeColors.infoColor.green, themeColors.infoColor.blue));
		this.timerPaint.setColor(Color.rgb(themeColors.timerColor.red,
				themeColors.timerColor.green, themeColors.timerColor.blue));
		this.board.wordPaint.setColor(Color.rgb(themeColors.wordColor.red,
				themeColors.wordColor.green, themeColors.wordColor.blue));
		this.board.foundPaint.setColor(Color.rgb(themeColors.foundColor.red,
				themeColors.foundColor.green, themeColors.foundColor.blue));
		this.board.scoreView.titlePaint.setColor(Color.rgb(themeColors.scoreTitleColor.red,
				themeColors.scoreTitleColor.green, themeColors.scoreTitleColor.blue));
		this.board.scoreView.valuePaint.setColor(Color.rgb(themeColors.scoreValueColor.red,
				themeColors.scoreValueColor.green, themeColors.scoreValueColor.blue));
		this.hud.textPaint.setColor(Color.rgb(themeColors.letterColor.red,
				themeColors.letterColor.green, themeColors.letterColor.blue));
		this.hud.resultOverlay.textPaint.setColor(Color.rgb(themeColors.letterColor.red,
				themeColors.letterColor.green, themeColors.letterColor.blue));
		
		// Loads the background at full screen size; onDraw draws it at (0, 0) every frame.
		GameGraphics.loadScaledBitmapRgb(GameScreen.themeColors.background, GameScreen.getScreenWidth(),
				GameScreen.getScreenHeight());
		// Refilled with C, F, A, B, so each level's first found word starts the cycle on C.
		fillSoundQueue();
		// Letter size is 64% of the cell width. Example: a 53.3-px cell gives 34-px letters.
		this.letterPaint.setTextSize(GameScreen.cellWidth * 0.64f);
		// The green, pink and yellow letter paints take the same size as the plain letters.
		greenTextPaint.setTextSize(GameScreen.cellWidth * 0.64f);
		pinkTextPaint.setTextSize(GameScreen.cellWidth * 0.64f);
		yellowTextPaint.setTextSize(GameScreen.cellWidth * 0.64f);
		Rect bounds = new Rect();
		// The height of "A" centres letters vertically: in onDraw, textY = boardTop + half a cell
		// + half this height.
		this.letterPaint.getTextBounds("A", 0, 1, bounds);
		this.textHeight = Math.abs(bounds.bottom - bounds.top);
		
		this.inputPending = false;
		this.firstFrame = true;
		selectedRow = 17;
		selectedCol = 0;
		boardReady = true;
		
		// A new tile array is built for each level, so the grid size can change between levels.
		GameScreen.tiles = new Tile[gridRows][gridCols];
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridCols; j++) {
				GameScreen.tiles[i][j] = new Tile();
				GameScreen.tiles[i][j].rgb[0] = 204;
				GameScreen.tiles[i][j].rgb[1] = 255;
				GameScreen.tiles[i][j].rgb[2] = 204;
			}

		}
		
		this.board.filler.generate(WordBoard.allWords);
		
		// GameConfig.getTimeoutMillis() seeds CountdownClock.savedSeconds, then
		// WordBoard.roundStart and the score view's pad copy it; onDraw subtracts the remaining
		// time from roundStart to show elapsed time.
		CountdownClock.savedSeconds = GameConfig.getTimeoutMillis();
		
		
		// Each level starts with getLifeCount() lives.
		WordBoard.lives = WordBoard.getLifeCount();
		
		WordBoard.roundStart = CountdownClock.savedSeconds;	//level time is initialized here
		
		this.board.scoreView.pad = WordBoard.roundStart;
		
		// Resets the countdown for a fresh level, unpaused.
		CountdownClock.firstCall = true;
		CountdownClock.paused = false;
		hintActive = false;
		
		GameScreen.highlights.clear();
		WordGridView.selecting = false;
		this.selector.wordSelected = false;
		this.selector.fading = false;
		WordFillRenderer hudView = this.hud;
		// HUD text takes the letter size, and fadeAlpha 255 makes it start fully opaque.
		hudView.textSize = GameScreen.cellWidth * 0.64f;
		hudView.textSizeOffset = hudView.textSize;
		hudView.textPaint.setTextSize(hudView.textSize);
		hudView.spinAngle = 0;
		hudView.fadeAlpha = 255;
		hudView.textPaint.setAlpha(Math.round(hudView.fadeAlpha));
		hudView.resultOverlay.reset();
		
		hudView.needsRedraw = false;
		
		// pausing starts true; while it stays true, onDraw keeps enabled true and paused touches
		// never reach the result overlay.
		hudView.pausing = true;
		hudView.scoreRuns = 1;
		hudView.scoreRunsDone = false;
		WordFillRenderer.panelMode = false;
			
		GameScreen.getTracker().c("/Game-P-" + Board.getPack()
				+ "-L" + Board.getLevel());
		com.google.analytics.tracking.android.v.a().c();

		WordFillActivity.getGame().sendEmptyMessage(3);
		// loading drops back to false only after message 3 has been sent.
		loading = false;
		
	}
	@Override
	public final void drawIdle(Canvas c, long idleTime) {
	}
	/**
	 * Draws one frame for the current orientation. The board state also advances every animation
	 * and decides enabled; the pause and settings states only draw a background, a title and their
	 * buttons.
	 */
	@Override
	public final void onDraw(Canvas c)
	{
		// The frame delta from GameScreen.getStartTime() drives every animation step below, so
		// speeds follow that value rather than the frame count.
		switch (getOrientation()) {
		case 65:
			// The start time and the start sound are taken on the first drawn frame, not in
			// onCreate.
			if (this.firstFrame) {
				this.startTime = System.currentTimeMillis();
				this.firstFrame = false;
				hud.rowCursor = 0;
				hud.revealRow = 0;
				hud.revealCol = 0;
				
				SoundManager.playSound(R.raw.gamestart_sud);
			}
			// Drawn first, so everything after it paints on top in order.
			GameGraphics.drawBitmap(c, themeColors.background, 0, 0);

			pauseButton.draw(c);
			// Example: boardTop 100, cellHeight 50 and textHeight 20 give textY 135, the baseline
			// for the first row's letters.
			float textY = GameScreen.boardTop + 0.5f * GameScreen.cellHeight
					+ this.textHeight / 2;

			this.board.drawBoard(c);
			this.board.drawScore(c);
			// Elapsed seconds: round start minus remaining. Example: 125 is shown as "02:05";
			// minutes are capped at 99.
			int countDown = WordBoard.roundStart
					- CountdownClock.getRemaining();

			final StringBuffer buffer = new StringBuffer();
			// Example: 7 shows 00:07 and 42 shows 00:42; from 60 up, minutes and seconds are each
			// padded to two digits.
			if (countDown < 60) {
				if (countDown < 10)
					buffer.append("00:0" + countDown);
				else
					buffer.append("00:" + countDown);
			} else {
				int mins = countDown / 60;
				int secs = countDown % 60;
				String minsStr;
				// Only minutes are capped: 6005 seconds is 100 minutes and 5 seconds, shown as
				// 99:05.
				if (mins > 99) {
					mins = 99;
				}
				if (mins < 10)
					minsStr = "0" + mins;
				else
					minsStr = "" + mins;
				String secsStr;
				if (secs < 10)
					secsStr = "0" + secs;
				else
					secsStr = "" + secs;
				buffer.append(minsStr + ":" + secsStr);
			}
			c.drawText(buffer.toString(), toPixelWidth(25), toPixelHeight(41),
					this.timerPaint);
			// The reveal animation runs while lives remain or a life icon is still flying;
			// otherwise the plain letter grid is drawn.
			if (!CountdownClock.paused && (WordBoard.lives > 0 || FlyingLife.animating)) {
				this.hud.drawRevealedGrid(c, GameScreen.tiles, this.letterPaint,
						GameScreen.cellWidth, GameScreen.cellHeight, 0f, textY, boardTop);
				
			} else {
				this.hud.drawLetterGrid(c, GameScreen.tiles, this.letterPaint,
						GameScreen.cellWidth, GameScreen.cellHeight, textY);
			}

			// Found-word outlines go over the letters.
			this.drawHighlights(c);
			
			c.drawText(GameData.packs[Board.getPack()].title, GameScreen
					.getScreenWidth() / 2f, toPixelHeight(13), infoPaint);
			// The level number shown is 1-based, so level index 0 reads LEVEL-1.
			c.drawText("LEVEL-" + (Board.getLevel() + 1), toPixelWidth(35),
					toPixelHeight(11), labelPaint);
			// The subtitle sits at x 293, near the right edge of the 320-wide layout.
			c.drawText(GameData.packs[Board.getPack()].subtitle, toPixelWidth(293),
					toPixelHeight(11), labelPaint);
			
			//Draw Lives
			if (hud.showScore) {
				// While the score is showing, the lives already flown into the score are taken off
				// the icons.
				drawLives(c, WordBoard.lives - hud.scoreRuns);
			} else if (!hud.scoreRunsDone) {
				// Once scoreRunsDone is set and the score is not showing, no life icons are drawn.
				drawLives(c, WordBoard.lives);
			}
			// Banner grows toward 320x60. Once either dimension reaches its target it grows at
			// half speed. Only after both exceed the target does it fade, by 0.3 times the frame
			// delta per frame, and it resets at alpha 0.
			if (TileRenderer.fadingIn) {
				TileRenderer effects = this.board.effects;
				int destWidth = 320;
				int destHeight = 60;
				destWidth = GameScreen.toPixelWidth(destWidth);
				destHeight = GameScreen.toPixelHeight(destHeight);
				// flashRect's four fields go straight through as the bitmap source region.
				int left = this.board.flashRect.x;
				int top = this.board.flashRect.y;
				int right = this.board.flashRect.width;
				int bottom = this.board.flashRect.height;
				// The width-to-height ratio is rounded, e.g. 320/60 = 5.33 becomes 5, so width
				// grows five times faster than height.
				float ratio = Math.round(1f * destWidth
						/ destHeight);
				
				// Drawn centred on the screen at the current scale, before this frame's growth is
				// added.
				GameGraphics.drawBitmapRegionWithPaint(
						c,
						R.drawable.g_spl_text_hd,
						Math.round(GameScreen.getScreenWidth() / 2f - TileRenderer.scaleX / 2),
						Math.round(GameScreen.getScreenHeight() / 2f - TileRenderer.scaleY / 2),
						Math.round(TileRenderer.scaleX), 
						Math.round(TileRenderer.scaleY),
						left, top, right, bottom, effects.filterPaint);

				// The step is 2.5/24 of the frame delta, about 1.67 units for a 16-ms frame, and
				// the width step is multiplied by ratio.
				float scaleX = 2.5f / 24 * GameScreen.getStartTime();
				if (TileRenderer.scaleX < destWidth
						&& TileRenderer.scaleY < destHeight) {
					TileRenderer.scaleX += scaleWidth(scaleX
							* ratio);
					TileRenderer.scaleY += scaleHeight(scaleX);
				} else {
					TileRenderer.scaleX += scaleWidth(scaleX / 2
							* ratio);
					TileRenderer.scaleY += scaleHeight(scaleX / 2);
				}
				if (TileRenderer.scaleX > destWidth 
						&& TileRenderer.scaleY > destHeight) {
					// The half-speed branch above also runs once both sides are past their
					// targets, so the banner keeps growing while it fades.
					if (TileRenderer.alpha > 0) {
						effects.filterPaint
								.setAlpha(TileRenderer.alpha);
						TileRenderer.alpha = Math
								.round(TileRenderer.alpha - 0.3f
										* GameScreen.getStartTime());
						}
				}
				
				if (TileRenderer.alpha <= 0)
					effects.resetAll();
				
			 }
			// "Wrong!" popup: it grows to 4 cells by 1 cell while moving toward its target, then
			// shakes and fades.
			if (TileRenderer.dirty) {
				TileRenderer effects = this.board.effects;
				
				// Example: 40 by 50-px cells give a 160 by 50 target, and the ratio 3.2 rounds to
				// 3.
				int destWidth = 4;
				int destHeight = 1;
				float destWidthF = (float) destWidth 
						* GameScreen.cellWidth;
				float destHeightF = (float) destHeight 
						* GameScreen.cellHeight;
				float ratio = Math.round(1f * destWidthF
						/ destHeightF);

				// selected is only set after the first pass below, so the first frame skips
				// drawing until the text size has been set from scaleX.
				if (TileRenderer.selected) {
					// The fill is drawn before the outline, so the outline sits on top.
					c.drawText(
							"Wrong!",
							TileRenderer.offsetX,
							TileRenderer.offsetY,
							TileRenderer.numberPaint);
					c.drawText(
							"Wrong!",
							TileRenderer.offsetX,
							TileRenderer.offsetY,
							effects.outlinePaint);
				}

				// Text size follows the width at 16%: a 160-px width gives 25.6-px text.
				TileRenderer.numberPaint.setTextSize(TileRenderer.scaleX * 0.16f);
				effects.outlinePaint
						.setTextSize(TileRenderer.scaleX * 0.16f);
				// 2.5/37 of the frame delta, so the popup grows more slowly than the banner's
				// 2.5/24.
				float speed = 2.5f / 37 * GameScreen.getStartTime();
				if (TileRenderer.scaleX < destWidthF
						&& TileRenderer.scaleY < destHeightF) {
					TileRenderer.scaleX += scaleWidth(speed * ratio);
					TileRenderer.scaleY += scaleHeight(speed);
				} else {
					TileRenderer.scaleX += scaleWidth((speed / 2) * ratio);
					TileRenderer.scaleY += scaleHeight(speed / 2);
				}
				// At full size the popup jumps 5 units right or left every 80 ms to shake, and
				// fades by 0.1 times the frame delta.
				if (TileRenderer.scaleX >= destWidthF
						&& TileRenderer.scaleY >= destHeightF
						&& TileRenderer.alpha > 0) {
					
					// Clamped to the exact target so the shake phase stops growing.
					TileRenderer.scaleX = destWidthF;
					TileRenderer.scaleY = destHeightF;
					if (TileRenderer.animating) {
						if ((System.currentTimeMillis() - TileRenderer.animStart > 80)) {
							TileRenderer.offsetX += GameScreen.toPixelWidth
									(5);
							TileRenderer.animating = false;
							TileRenderer.animStart = System.currentTimeMillis();
						}
					} else {
						if ((System.currentTimeMillis() - TileRenderer.animStart > 80)) {
							TileRenderer.offsetX -= GameScreen.toPixelWidth
									(5);
							TileRenderer.animStart = System.currentTimeMillis();
							TileRenderer.animating = true;
						}
					}
					effects.filterPaint
							.setAlpha(TileRenderer.alpha);
					TileRenderer.numberPaint
							.setAlpha(TileRenderer.alpha);
					effects.outlinePaint
							.setAlpha(TileRenderer.alpha);
					// Example: a 20-ms frame removes 2 from alpha.
					TileRenderer.alpha = Math
							.round(TileRenderer.alpha - 0.1f
									* GameScreen.getStartTime());
						
				} else {
					// Until full size, the offset moves by startX/startY scaled by the frame
					// delta; the clamps below stop it at the target.
					TileRenderer.offsetX += TileRenderer.startX
							* GameScreen.getStartTime() / 1500f;
					TileRenderer.offsetY += TileRenderer.startY
							* GameScreen.getStartTime() / 1500f;
					
				}
				
				TileRenderer.selected = true;
				
				if (TileRenderer.alpha <= 0)
					effects.resetAll();
				// The sign of startX and startY decides which side of the target counts as
				// overshoot.
				if (TileRenderer.startX > 0) {
					if (TileRenderer.offsetX > TileRenderer.targetX) {
						TileRenderer.offsetX = TileRenderer.targetX;
					}
				} else {
					if (TileRenderer.offsetX < TileRenderer.targetX) {
						TileRenderer.offsetX = TileRenderer.targetX;
					}
				} 
				if (TileRenderer.startY > 0) {
					if (TileRenderer.offsetY > TileRenderer.targetY)
						TileRenderer.offsetY = TileRenderer.targetY;
				} else {
					if (TileRenderer.offsetY < TileRenderer.targetY)
						TileRenderer.offsetY = TileRenderer.targetY;
				}
			}
			
			// A single life icon flies from start toward target. It stops once x passes targetX in
			// its direction of travel, or once y exceeds targetY.
			if (FlyingLife.animating) {
				
				float lifeWidth = toPixelWidth(32);
				float lifeHeight = toPixelHeight(32);
				FlyingLife.progress += 0.5f * GameScreen.getStartTime() / 20f;
				GameGraphics.drawBitmapRegionFiltered(c, R.drawable.g_life_hd,
						FlyingLife.x - lifeWidth / 2, FlyingLife.y - lifeHeight / 2,
						lifeWidth, lifeHeight, 0, 0, 32, 32);
				// Example: deltaX 300 and a 20-ms frame move x by 4 px; y moves the same way with
				// deltaY.
				FlyingLife.x += FlyingLife.deltaX * GameScreen.getStartTime() /
 1500f;
				FlyingLife.y += FlyingLife.deltaY * GameScreen.getStartTime() /
 1500f;
				if (FlyingLife.deltaX > 0) {
					if (FlyingLife.x > FlyingLife.targetX) {
						FlyingLife.animating = false;
					}
				} else {
					if (FlyingLife.x < FlyingLife.targetX) { 
						FlyingLife.animating = false;
					}
				}
				if (FlyingLife.y > FlyingLife.targetY) {
					FlyingLife.animating = false;
				}
			}
			// Level end. With no lives left the result is 1. Otherwise the score is added and
			// saved, the next pack may be unlocked, and the result is 0. Both go to state 303.
			if (GameScreen.levelEndPending) {
				if (WordBoard.lives <= 0) {
					
					// When ScreenFlag is set, orientation 3 is used instead of 7 and the flag is
					// cleared, so it applies to one level end only.
					if (!ScreenFlag.isSet()) {
						// On this path nothing is scored or saved; only the result and the screen
						// change.
						LevelResult.setResult(1);
						
						GameScreen.setScreenState(303);
						setOrientation(7);
					}
					else {
						GameScreen.setScreenState(303);
				    	setOrientation(3);
				    	ScreenFlag.set(false);
					}
				}
				else {
					ScoreBoard scoreBoard = this.board.scoreView;
					// addScore keeps the best score per level and can mark the pack completed,
					// which unlockNextLevel then checks.
					GameData.addScore(ScoreBoard.score);
					Handler handler = WordFillActivity.getGame();
					// The pack score is posted as message 1 only when settings row 0 is on and the
					// language is English.
					if (Settings.rows[0].isOn()
							&& Settings.getLanguage().equals("English")) {
							Message msg = new Message();
							
							// arg1 is the pack total, the sum of its levels' best scores after
							// this level's score was added.
							msg.arg1 = GameData.getPackScore(Board.getPack());
							msg.what = 1;
							
							handler.sendMessage(msg);
					}
					GameData.save();
					
					// GameData.save() runs first, so the unlock reads the saved completion state
					// of the current pack.
					this.unlockNextLevel();
					
					if (!ScreenFlag.isSet()) {
						LevelResult.setResult(0);
						GameScreen.setScreenState(303);
						setOrientation(7);
					}
					else {
						
						GameScreen.setScreenState(303);
				    	setOrientation(3);
				    	ScreenFlag.set(false);
					}
					// inputPending is cleared only on this scored path.
					this.inputPending = false;
				}
			}
			boolean hintPlayed = false;
			// Checks a placed letter once, on the next frame, then clears the flag.
			if (selector.letterPlaced) {
				// checkWord runs on the frame after the letter was placed, before any selection is
				// drawn.
				board.checkWord();
				selector.letterPlaced = false;
			}
			boolean selectionDrawn = false;
			// Selection and hint drawing need the clock running and lives left.
			if (!CountdownClock.paused && WordBoard.lives > 0) {
				if (selector.wordSelected || selector.fading) {
					// The anchor column's left edge in pixels is passed as the x to draw from.
					this.selector.drawSelection(c, this.selector.anchorCol * GameScreen.cellWidth);
					selectionDrawn = true;
				} else if (WordGridView.selecting) {
					// Strips draw while a selection is in progress and no word has been selected
					// yet.
					selector.drawStrips(c);
				}
				
				// The hand hint appears only on the first level of the first pack. Mode 0 is shown
				// when nothing is selected, and mode 2 when the pending letter matches the anchor
				// tile.
				if (Board.getPack() == 0 && Board.getLevel() == 0
						&& HintPainter.hintShown) {
					if (!WordGridView.selecting) {
						this.board.hintView.drawHand(c, (byte)0);
					}
					else if (WordGridView.selecting && 
							WordGridView.pendingLetter == 
							GameScreen.tiles[selector.anchorRow][selector.anchorCol].letter) {
						this.board.hintView.drawHand(c, (byte) 2);
					}
					else {
						// Otherwise the hand plays its animation.
						this.board.hintView.animateHand(c);
					}
					// Keeps enabled true for this frame.
					hintPlayed = true;
				}
			}
			// The green channel pulses between 100 and 255, stepping 30 times the frame delta / 25
			// per frame. After 2200 ms, alpha counts down to 0, which ends the effect.
			if (wordHighlight.active) {
				// Drawn with its own strokePaint, whose colour is reset every frame below.
				drawWordHighlight(c, wordHighlight.startRow, wordHighlight.startCol,
						wordHighlight.endRow, wordHighlight.endCol, wordHighlight.strokePaint);
				if (wordHighlight.rising) {
					// Example: a 16-ms frame adds round(19.2) = 19 to green.
					wordHighlight.green += Math.round(30 * GameScreen.getStartTime() / 25f);
					if (wordHighlight.green > 255) {
						wordHighlight.green = 255;
						wordHighlight.rising = false;
					}
				} else {
					wordHighlight.green -= Math.round(30 * GameScreen.getStartTime()
							/ 25f);
					if (wordHighlight.green < 100) {
						wordHighlight.green = 100;
						wordHighlight.rising = true;
					}
				}
				
				// Red and blue stay at 200 and 100; only green moves.
				wordHighlight.strokePaint.setColor(Color.rgb(200, wordHighlight.green, 100));
				if ((System.currentTimeMillis() - wordHighlight.startTime > 2200)) {
					// Example: a 16-ms frame takes 8 off alpha.
					wordHighlight.alpha -= Math.round(6 * GameScreen.getStartTime()
							/ 12f);
					if (wordHighlight.alpha <= 0) {
						wordHighlight.alpha = 0;
						wordHighlight.active = false;
					}
				} 
			}
			// Floating word and score text. Its position is captured on the first frame (hintTimer
			// 0). It then drifts upward until the timer, counting up by frame delta / 25, reaches
			// 100.
			if (hintActive && hintTimer < 100) {
				if (hintTimer == 0) {
					hintX = this.selector.anchorCol * GameScreen.cellWidth;
					hintY = this.selector.anchorRow * GameScreen.cellHeight 
							+ GameScreen.boardTop;
				} 
				float msgWidth;
				
				// Only these local copies are clamped, so hintX and hintY keep the unclamped
				// anchor.
				float msgX = hintX;
				float msgY = hintY;
				// The wider of the two strings sets the clamp width, so neither string leaves the
				// screen.
				if (blueTextPaint.measureText(board.scoreView.summaryText) >
 blueTextPaint.measureText(this.board.getLastWord()))
					msgWidth = blueTextPaint.measureText(board.scoreView.summaryText);
				else msgWidth = blueTextPaint.measureText(this.board.getLastWord());
				// Keep the floating text inside the screen
				if (msgX - msgWidth / 2 < 0) {
					// Dividing by 1.8 instead of 2 leaves a margin. Example: width 180 puts x at
					// 100, so the left edge sits 10 px in.
					msgX = msgWidth / 1.8f;
				} else if (msgX + msgWidth / 2 > GameScreen.getScreenWidth()) {
					// Example: on a 480-px screen a 180-px width puts x at 380, leaving the right
					// edge 10 px in.
					msgX = GameScreen.getScreenWidth() - msgWidth / 1.8f;
				}
				// The word draws 18 units above the score line; each string is drawn twice, fill
				// then outline.
				c.drawText(this.board.getLastWord(), msgX, msgY - toPixelHeight
						(18), blueTextPaint);
				c.drawText(this.board.getLastWord(), msgX, msgY - toPixelHeight
						(18), outlineTextPaint);
				c.drawText(this.board.scoreView.summaryText, msgX, msgY, blueTextPaint);
				c.drawText(this.board.scoreView.summaryText, msgX, msgY, outlineTextPaint);
				
				// Moves up by 1/30 of a unit per ms of frame delta, so a 30-ms frame lifts it one
				// unit.
				hintY -= scaleHeight(1) * GameScreen.getStartTime()
						/ 30;
				// hintTimer reaches 100 after 2500 ms of summed frame delta at any frame rate; at
				// 16-ms frames that is about 156 frames.
				hintTimer += (float) GameScreen.getStartTime() / 25f;

			} 
			
			// enabled becomes false only when no input, animation, transition or popup is active.
			// Add any new animated state here, otherwise enabled turns false while that state
			// still runs.
			if (!this.inputPending && !selector.scrolling &&
					!TileRenderer.fadingIn &&
					!TileRenderer.fadingOut && !(hintActive && hintTimer < 50) &&
					!board.idle &&
					!(ScoreBoard.score > ScoreBoard.shownScore) &&
					!hud.pausing && !selectionDrawn && !selector.flinging &&
					!hud.needsRedraw && (!CountdownClock.paused && WordBoard.lives > 0
					|| hud.finished) && !hintPlayed && !wordHighlight.active &&
					!FlyingLife.animating && !TileRenderer.dirty && !hud.showScore) {
				// The floating text holds enabled true only while hintTimer is below 50, its first
				// 1250 ms.
				enabled = false;
			} else {
				enabled = true;
			}
			break;
		// Pause overlay. Button positions match the bounds set in the constructor.
		case 67:
			// m_pack_bg stretched over the whole screen behind the pause menu.
			GameGraphics.drawBitmapFiltered(c, R.drawable.m_pack_bg, 0, 0, 
					GameScreen.getScreenWidth(), GameScreen.getScreenHeight(), true);
			// Title centred at x 160, the middle of the 320-wide reference layout.
			c.drawText("Pause", GameScreen.toPixelWidth(160),
					GameScreen.toPixelHeight(25), this.titlePaint);
			resumeButton.draw(c);
			restartButton.draw(c);
			mainMenuButton.draw(c);
			settingsButton.draw(c);
 			break;

		case 68:

			// Same stretched background as the pause menu.
			GameGraphics.drawBitmapFiltered(c, R.drawable.m_pack_bg, 0, 0, 
					GameScreen.getScreenWidth(), GameScreen.getScreenHeight(), true);
			c.drawText("Settings", GameScreen.toPixelWidth(160),
					GameScreen.toPixelHeight(25), this.titlePaint);
			// The toggle draws the half of its image that matches its on state.
			soundToggleButton.draw(c);
			backButton.draw(c);
			
			break;
			
		}

	}
	
	/**
	 * Every touch goes to the board first; the selector only gets it in the board state and when
	 * not paused.
	 */
	@Override
	public final void onTouchEvent(MotionEvent me)
	{
		
		// A touch after the reveal has finished with no lives left ends the level; any other
		// touch marks input as pending.
		if (WordBoard.lives > 0 || !hud.finished ||
				hud.pausing || hud.charsShown <= 0) {
			
				this.inputPending = true;
		} else {
			GameScreen.levelEndPending = true;
		}
		
		// Buttons receive action code 6 on press and 5 on release.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// Press coordinates seed downX, moveX and touchStartX, so each drag is measured from
			// this point.
			dispatchTap(me.getX(), me.getY(), 6);
			this.downX = me.getX();
			this.downY = me.getY();
			this.moveX = me.getX();
			this.moveY = me.getY();
			this.touchStartX = downX;
			GameScreen.touchReleased = false;
			WordSelection.dirty = false;
		}
		// WordSelection.dirty is set on release and cleared by ClearFlagTask 500 ms later, or by
		// the next press.
		if (me.getAction() == MotionEvent.ACTION_UP) {
			// touchReleased is set before the buttons see the up.
			GameScreen.touchReleased = true;
			dispatchTap( me.getX(), me.getY(), 5);
			
			WordSelection.dirty = true;
			Timer timer = new Timer();
			// Each release starts its own Timer, handed to the task along with this screen.
			timer.schedule(new ClearFlagTask(this, timer), 500);
		}
		if (me.getAction() == MotionEvent.ACTION_MOVE) {
			this.moveX = me.getX();
			this.moveY = me.getY();
			// Adds only the movement since the last event, so swipeDeltaX totals the whole drag.
			this.swipeDeltaX += (this.moveX - this.touchStartX);
			// Example: a down at 100, then moves to 130 and 120, add 30 and then -10, a total of
			// 20.
			this.touchStartX = me.getX();
		}
		// The board sees every event, including those that end at the paused or non-board returns
		// below.
		this.board.onTouch(me);
		// While paused, touches go to the result overlay and never reach the word selector.
		if (CountdownClock.paused) {
			WordFillRenderer hudView = this.hud;
			// The first touch after the HUD has shown its text, but not the score, starts the
			// transition; later touches leave it set.
			if (!hudView.pausing && !WordFillRenderer.panelMode && hudView.charsShown > 0 &&
					!hudView.showScore) {
				WordFillRenderer.panelMode = true;
			}
			// The overlay gets touches only once the HUD has stopped pausing, needs no redraw and
			// reports ready.
			if (!hudView.pausing && !hudView.needsRedraw &&
					hudView.resultOverlay.ready)
				hudView.resultOverlay.onTouch(me);
			// Returning here keeps paused touches away from the orientation check and the
			// selector.
			return;
		}
		// In the pause and settings states only the buttons react.
		if (getOrientation() != 65) {
			return;
		}
		
		this.selector.handleTouch(me);
		
	}
}
