/*
 * Drives the game from tests the way the platform would: it builds and resumes the activity,
 * creates the view's surface and joins its loading thread, draws frames into an ARGB bitmap sized
 * to the activity's screen, and feeds it motion events, each followed by a main-looper idle so
 * posted work runs. Higher helpers build on these. tap turns design-grid points into pixels,
 * tapCell and scrollTo aim at grid cells, fill and completeLevel put letters in, and level walks
 * the menu into a chosen level. The static controller is the one shared state, so finish must run
 * after each test for the next start to begin fresh.
 */
package com.ralrozo.wordfill;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part that Android does on a device: starts WordFillActivity, creates its surface,
 * draws frames through the view's onDraw into a bitmap, and hands it touch events.
 */
final class Host {
	/**
	 * Holds the activity under test across calls; start sets it and finish destroys and clears it,
	 * so tests drive one activity through it at a time.
	 */
	static ActivityController<WordFillActivity> controller;

	static WordFillActivity start() throws Exception {
		controller = Robolectric.buildActivity(WordFillActivity.class).create().start().resume();
		WordFillActivity activity = controller.get();
		createSurface(activity);
		return activity;
	}

	/** Creates the game view's surface and waits for the game to load. */
	static void createSurface(WordFillActivity activity) throws Exception {
		activity.gameView.surfaceCreated(activity.gameView.getHolder());
		// The loading thread sits in a private field, so reflection reads it. Joining it blocks
		// until loading ends, and the idle after runs anything that thread left on the main
		// looper.
		Field saver = WordFillView.class.getDeclaredField("backgroundThread");
		saver.setAccessible(true);
		((Thread) saver.get(activity.gameView)).join();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap frame(WordFillActivity activity) {
		// The bitmap takes the activity's screen size fields, truncated to int, so pixels read
		// from it line up with the pixel coordinates the touch helpers send.
		Bitmap bitmap = Bitmap.createBitmap((int) WordFillActivity.screenWidth, (int) WordFillActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		activity.gameView.onDraw(new Canvas(bitmap));
		idle();
		return bitmap;
	}

	private static long downTime;
	private static long eventTime;

	/** Events of one gesture are 10 s apart, so a drag is never taken for a fling. */
	static void touch(WordFillActivity activity, int action, float x, float y) {
		// A new gesture takes the current uptime as both its down time and its event time. Every
		// later event of that gesture adds 10 s, so a down, move and up get times t, t+10000 and
		// t+20000.
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
			eventTime = downTime;
		} else {
			eventTime += 10000;
		}
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		activity.gameView.onTouchEvent(event);
		// The event is recycled as soon as the view returns, so the view must not keep it; idle
		// then runs whatever the handler posted.
		event.recycle();
		idle();
	}

	static void drag(WordFillActivity activity, float x, float y, float toX, float toY) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_MOVE, toX, toY);
		touch(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	/** Opens a level from the menu's main page: Play, the pack's line, the level's line. */
	static WordFillActivity level(int pack, int level) throws Exception {
		WordFillActivity activity = start();
		frame(activity);
		// Design-grid y values: Play is at 320, pack lines start at 100 and step by 70, and level
		// lines start at 145 and step by 60. For example, pack 0 and level 1 tap y 100 and then y
		// 205.
		tap(activity, 160, 320);
		tap(activity, 160, 100 + pack * 70);
		tap(activity, 160, 145 + level * 60);
		frame(activity);
		return activity;
	}

	/** Draws frames until the condition holds, 40 s at most. */
	static void framesUntil(WordFillActivity activity, java.util.function.BooleanSupplier condition) throws Exception {
		// Wall-clock time bounds the loop. On timeout it returns without failing, so the caller's
		// next assert reports the failure; the 15 ms sleep gives the game's threads time between
		// frames.
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
			frame(activity);
			Thread.sleep(15);
		}
	}

	/** A tap on a grid cell's centre, in screen pixels. */
	static void tapCell(WordFillActivity activity, int row, int col) {
		// Adding half a cell to the column and row gives the centre, and rows are offset by
		// boardTop. For example, row 2 and column 1 with 40-pixel cells and a boardTop of 100 give
		// x 60 and y 200.
		float x = (col + 0.5f) * GameScreen.cellWidth;
		float y = GameScreen.boardTop + (row + 0.5f) * GameScreen.cellHeight;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Opens the letter selector on a hidden cell, drags the letter column until the letter sits
	 * in the selector and lifts the finger.
	 */
	static void scrollTo(WordFillActivity activity, int row, int col, char letter) throws Exception {
		WordGridView selector = activity.gameView.gameScreen.selector;
		// Waits until no selector is open or fading, so the tap opens a fresh one; the 300 ms
		// pause gives the game's threads time before that tap.
		framesUntil(activity, () -> !selector.fading && !WordGridView.selecting);
		Thread.sleep(300);
		tapCell(activity, row, col);
		framesUntil(activity, () -> WordGridView.selecting);
		// Finds the letter's offset down the selector's column by walking the strips in order,
		// each one cell high per letter. Strip i starts at 'A' - 1 + 7i, so 'C' in strip 0 adds
		// (67 - 64) = 3 cells to y.
		float y = selector.scrollOffset;
		for (Object o : selector.strips) {
			LetterStrip strip = (LetterStrip) o;
			int first = 'A' - 1 + strip.index * 7;
			if (letter >= first && letter < first + strip.letterCount) {
				y += (letter - first) * GameScreen.cellHeight;
				break;
			}
			y += strip.letterCount * GameScreen.cellHeight;
		}
		// The finger starts at the cell centre and moves (anchorY - y) / 1.4 pixels. That is the
		// gap between the letter's place in the column and the cell's top, scaled down by 1.4; a
		// positive gap drags downward.
		float anchorY = GameScreen.boardTop + row * GameScreen.cellHeight;
		float cellY = anchorY + GameScreen.cellHeight / 2;
		float x = (col + 0.5f) * GameScreen.cellWidth;
		drag(activity, x, cellY, x, cellY + (anchorY - y) / 1.4f);
	}

	/** Puts a letter in a hidden cell: scrolls to it, then taps the cell. */
	static void fill(WordFillActivity activity, int row, int col, char letter) throws Exception {
		// After the selector holds the letter, a second tap on the same cell enters it; the pause
		// keeps the two gestures apart.
		scrollTo(activity, row, col, letter);
		Thread.sleep(300);
		tapCell(activity, row, col);
		frame(activity);
	}

	/** Destroys the activity, which ends its render thread. */
	static void finish() {
		// Skips the destroy when no activity was started or it is already destroyed, so tests that
		// destroyed it themselves still tear down without error.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.destroy();
		}
		controller = null;
	}

	/**
	 * Gives every hidden cell but one its right letter, puts that one in through the selector, and
	 * draws the level's end until the score runs are over. Returns the score when the runs began.
	 */
	static int completeLevel(WordFillActivity activity) throws Exception {
		// Keeps the first hidden cell in row-major order for a real selector gesture and sets
		// every later hidden cell's letter directly, so one gesture ends the level. With no hidden
		// cell, lastRow stays -1 and the index into tiles throws.
		int lastRow = -1;
		int lastCol = -1;
		for (int r = 0; r < GameScreen.gridRows; r++) {
			for (int c = 0; c < GameScreen.gridCols; c++) {
				Tile tile = GameScreen.tiles[r][c];
				if (tile.hidden && lastRow < 0) {
					lastRow = r;
					lastCol = c;
				} else if (tile.hidden) {
					tile.answerLetter = tile.letter;
					tile.revealed = true;
				}
			}
		}
		fill(activity, lastRow, lastCol, GameScreen.tiles[lastRow][lastCol].letter);
		WordFillRenderer hud = activity.gameView.gameScreen.hud;
		framesUntil(activity, () -> hud.showScore);
		// The score is read as the score display begins, before the runs add to it, so callers can
		// compare the end score with this start.
		int score = ScoreBoard.score;
		framesUntil(activity, () -> hud.scoreRunsDone && !hud.pausing);
		return score;
	}

	/** A tap at a point given in the 320 x 480 design grid, as the screens lay out their parts. */
	static void tap(WordFillActivity activity, float x, float y) {
		// Converts design units to pixels with the game's scale helpers, then sends a down and an
		// up at the same point.
		float px = GameScreen.toPixelWidth(x);
		float py = GameScreen.toPixelHeight(y);
		touch(activity, MotionEvent.ACTION_DOWN, px, py);
		touch(activity, MotionEvent.ACTION_UP, px, py);
	}
}
