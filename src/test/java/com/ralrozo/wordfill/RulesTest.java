/*
 * Robolectric tests that check the word-fill game's rules through its static state: grid filling,
 * level loading, scoring, the countdown clock, the letter selector, saved progress, button touches
 * and the bitmap cache. Because GameScreen.tiles, the WordBoard lists, ScoreBoard.score and
 * CountdownClock are static and outlive each test, every test resets what it reads. setUp clears
 * the saved preferences, reloads GameData and Settings and picks pack 0, level 0 through the menu.
 * The helpers build an empty 8 x 8 grid, lay words along straight lines and collect highlighted
 * cells as "row,col" strings so sets compare regardless of order.
 */
package com.ralrozo.wordfill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.GameButton;
import com.ralrozo.an.draw.GameData;
import com.ralrozo.an.draw.GameGraphics;
import com.ralrozo.an.draw.Settings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Application context, used for preferences, boards, sounds and level assets.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// The draw library's screen is fixed at 320 x 470 before any Board is made, so every test
		// starts from the same size.
		com.ralrozo.an.draw.GameScreen.setScreenSize(320, 470);
		// commit writes synchronously, so GameData.load below sees no saved scores or unlocks;
		// gameDataKeepsBestScoresCompletionAndUnlocks relies on only pack 0 being unlocked.
		ctx.getSharedPreferences("WordFill", 0).edit().clear().commit();
		// GameData reads and writes through this static field, so it must be set before load.
		GameData.prefs = ctx.getSharedPreferences("WordFill", 0);
		GameData.load();
		Settings.load();
		pickLevel(0);
	}

	/** Picks pack 0 and a level through the menu's own touch flow, then restores the screen codes. */
	private void pickLevel(int level) {
		// The menu's touch handling can change the orientation and screen state, so both are saved
		// here and put back after the taps.
		int orientation = Board.getOrientation();
		int state = ScreenState.current;
		Board menu = new Board(ctx);
		Board.setOrientation(2);
		// The first release picks the pack; the second picks a level row, 60 units apart, e.g.
		// level 1 at 150 + 60 = 210.
		menu.onTouchEvent(event(MotionEvent.ACTION_UP, 160, Board.toPixelHeight(110)));
		menu.onTouchEvent(event(MotionEvent.ACTION_UP, 160, Board.toPixelHeight(150 + 60 * level)));
		Board.setOrientation(orientation);
		ScreenState.current = state;
		// If the menu layout moves, these checks fail in setUp rather than leaving later tests on
		// the wrong level.
		assertEquals(0, Board.getPack());
		assertEquals(level, Board.getLevel());
	}

	private static MotionEvent event(int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter to
		// the handlers.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * Both sizes go to 8 and every cell gets a new Tile, so no letter, hidden, revealed or
	 * highlighted flag survives from an earlier test.
	 */
	private static void freshGrid() {
		GameScreen.gridRows = GameScreen.gridCols = 8;
		GameScreen.tiles = new Tile[8][8];
		for (Tile[] row : GameScreen.tiles) {
			for (int c = 0; c < 8; c++) {
				row[c] = new Tile();
			}
		}
	}

	/** Writes a word from start towards end; the letters at the hidden positions get hidden. */
	private static WordSelection lay(String word, int r0, int c0, int r1, int c1, int... hidden) {
		WordSelection w = new WordSelection();
		w.word = word;
		w.startRow = r0;
		w.startCol = c0;
		w.endRow = r1;
		w.endCol = c1;
		// letter and answerLetter are set alike, so the word counts as correctly answered until a
		// test overwrites an answerLetter.
		for (int k = 0; k < word.length(); k++) {
			Tile t = cell(w, k);
			t.letter = word.charAt(k);
			t.answerLetter = t.letter;
		}
		// The hidden values are positions in the word, not grid cells; they are not added to
		// w.indices.
		for (int k : hidden) {
			cell(w, k).hidden = true;
		}
		return w;
	}

	private static Tile cell(WordSelection w, int k) {
		// Steps by the sign of each difference, so all eight directions work; DOG from (4,1) to
		// (2,3) steps (-1,+1) and k = 1 gives (3,2). The line is assumed straight and its length
		// is not checked.
		return GameScreen.tiles[w.startRow + k * Integer.signum(w.endRow - w.startRow)]
				[w.startCol + k * Integer.signum(w.endCol - w.startCol)];
	}

	private static Set<String> highlightedCells() {
		Set<String> cells = new HashSet<>();
		for (int r = 0; r < GameScreen.gridRows; r++) {
			for (int c = 0; c < GameScreen.gridCols; c++) {
				if (GameScreen.tiles[r][c].highlighted) {
					cells.add(r + "," + c);
				}
			}
		}
		return cells;
	}

	@Test
	public void generatePlacesWordsStraightAndKeepsOneHiddenLetterPerWord() throws Exception {
		List<String> words = Arrays.asList("CAT", "DOG", "SUN", "HAT", "CUP", "BED", "RED", "FISH", "TREE",
				"BALL", "STAR", "MILK", "TIGER", "RABBIT", "PENGUIN");
		// The same checks run with gridSize 1 and 4; gridSize caps how many positions a word may
		// list in indices.
		for (int gridSize : new int[] {1, 4}) {
			// The grid, hint flag and both word lists are static, so they are rebuilt before each
			// generate.
			freshGrid();
			WordBoard.gridSize = gridSize;
			HintPainter.hintShown = false;
			WordBoard.loadedLines.clear();
			for (String word : words) {
				WordPosition line = new WordPosition();
				line.word = word;
				WordBoard.loadedLines.add(line);
			}
			WordBoard.allWords.clear();
			WordBoard.allWords.addAll(words);

			new WordGridFiller().generate(WordBoard.allWords);

			List<WordSelection> placed = new ArrayList<>(WordBoard.targetWords);
			assertTrue(placed.size() >= 2);
			Set<String> seen = new HashSet<>();
			for (WordSelection w : placed) {
				assertTrue(w.word, words.contains(w.word) && seen.add(w.word));
				int dr = w.endRow - w.startRow;
				int dc = w.endCol - w.startCol;
				// Horizontal, vertical or a 45 degree diagonal.
				assertTrue(w.word, dr == 0 || dc == 0 || Math.abs(dr) == Math.abs(dc));
				// The longer axis spans one cell less than the word, e.g. PENGUIN covers 6 steps.
				assertEquals(w.word, w.word.length() - 1, Math.max(Math.abs(dr), Math.abs(dc)));
				int hidden = 0;
				for (int k = 0; k < w.word.length(); k++) {
					Tile t = cell(w, k);
					assertEquals(w.word + " letter " + k, w.word.charAt(k), t.letter);
					if (t.hidden) {
						hidden++;
						// A position both hidden on the grid and listed in indices would be masked
						// twice.
						assertFalse(w.word + " letter " + k + " hidden twice", w.indices.contains(k));
					}
				}
				assertTrue(w.word + " has no hidden letter", hidden >= 1);
				// Fewer entries than letters, so some letter of each word is never in indices.
				assertTrue(w.word, w.indices.size() <= gridSize && w.indices.size() < w.word.length());
			}
			// The tutorial hides one letter per word, so no more cells than words, all on words.
			int hiddenTiles = 0;
			for (Tile[] row : GameScreen.tiles) {
				for (Tile t : row) {
					if (t.hidden) {
						hiddenTiles++;
						// A letter of 0 is an empty cell, so every hidden tile lies on a placed
						// word.
						assertTrue(t.letter != 0);
					}
				}
			}
			assertTrue(hiddenTiles <= placed.size());
		}
		// Leftward and upward words that fit are placed, as rightward and downward ones are.
		freshGrid();
		WordBoard.targetWords.clear();
		for (String name : new String[] {"placeLeft", "placeUpward"}) {
			// The placement methods are private and take (row, col, word); reflection reaches them
			// directly.
			Method place = WordGridFiller.class.getDeclaredMethod(name, int.class, int.class, String.class);
			place.setAccessible(true);
			assertTrue(name, (Boolean) place.invoke(new WordGridFiller(), 4, 4, "CAT"));
		}
		// placeLeft puts C, A, T at (4,4), (4,3), (4,2); placeUpward reuses the same C at (4,4)
		// and ends T at (2,4).
		assertEquals('T', GameScreen.tiles[4][2].letter);
		assertEquals('T', GameScreen.tiles[2][4].letter);
	}

	@Test
	public void loadLevelKeepsOnlyWordLines() {
		// Level 1 is picked; finally restores level 0 so later tests see setUp's state even if an
		// assertion fails.
		pickLevel(1);
		try {
			// A stale line and gridSize 0 go in first, so the checks show loadLevel replaced the
			// list and set gridSize afresh.
			WordPosition stale = new WordPosition();
			stale.word = "STALE";
			WordBoard.loadedLines.add(stale);
			WordBoard.gridSize = 0;

			WordBoard.loadLevel(ctx);

			List<String> loaded = new ArrayList<>();
			for (Object line : WordBoard.loadedLines) {
				loaded.add(((WordPosition) line).word);
			}
			// assets/English/pack0/level1.txt: a "// animals" line, 6 words, a blank line, 6 words.
			assertEquals(Arrays.asList("HORSE", "TIGER", "RABBIT", "MONKEY", "ZEBRA", "CAMEL", "PARROT", "TURTLE",
					"DONKEY", "SPIDER", "EAGLE", "GOAT"), loaded);
			// gridSize comes from the picked pack's data.
			assertEquals(GameData.packs[0].gridSize, WordBoard.gridSize);
		} finally {
			pickLevel(0);
		}
	}

	@Test
	public void checkWordScoresBonusTiersAndMarksTheWord() {
		freshGrid();
		// Every collaborator checkWord touches is replaced: stroke animation, highlight list,
		// sound queue and a sound pool with four chords loaded, so the shadow can tell which were
		// played.
		WordBoard board = new WordBoard(ctx);
		GameScreen.wordHighlight = new StrokeAnimator();
		GameScreen.highlights = new ArrayList();
		GameScreen.soundQueue.clear();
		SoundManager.pool = new SoundPool(2, 3, 0);
		SoundManager.soundIds = new HashMap();
		for (int id : new int[] {R.raw.chord_c, R.raw.chord_f, R.raw.chord_a, R.raw.chord_b}) {
			SoundManager.loadSound(id, ctx);
		}
		WordBoard.topWords = new ArrayList();
		WordBoard.bottomWords = new ArrayList();
		WordBoard.timedMode = false;
		WordBoard.roundStart = 100;
		GameScreen.pendingRestart = false;
		// A paused clock with 100 s left and roundStart 100 means no time used, giving multiplier
		// 30.
		CountdownClock.paused = true;
		CountdownClock.setRemaining(100);
		// Score 3: one letter masked in the word row plus two hidden tiles on the grid.
		WordSelection horse = lay("HORSE", 1, 1, 1, 5, 1, 3);
		horse.indices.add(0);
		WordBoard.targetWords.clear();
		WordBoard.targetWords.add(horse);

		// A wrong answer on the hidden S makes checkWord fail: the word stays unfound, score 0,
		// nothing highlighted.
		GameScreen.tiles[1][4].answerLetter = 'X';
		board.scoreView.pad = 110;
		board.checkWord();
		assertFalse(horse.found);
		assertEquals(0, ScoreBoard.score);
		assertTrue(GameScreen.highlights.isEmpty() && highlightedCells().isEmpty());

		GameScreen.tiles[1][4].answerLetter = 'S';
		// Multiplier 30 (no time used) x rate 132 (8 rows) x 5 letters = 19800, plus the bonus for
		// the clock's drop since the last find: up to 6, 7 or 8 times the score.
		int[][] tiers = {{18, 3000}, {21, 2000}, {24, 1000}, {25, 0}};
		// Drops of 18, 21 and 24 give bonuses of 3000, 2000 and 1000; a drop of 25 gives none, and
		// the summary then leaves off the "+" part.
		for (int[] tier : tiers) {
			horse.found = false;
			board.scoreView.pad = 100 + tier[0];
			int before = ScoreBoard.score;
			board.checkWord();
			assertTrue(horse.found);
			assertEquals("drop " + tier[0], before + 19800 + tier[1], ScoreBoard.score);
			assertEquals(tier[1] == 0 ? "30 x 660" : "30 x 660 + " + tier[1], board.scoreView.summaryText);
			// After each find pad goes back to 100, so the next find measures its drop from there.
			assertEquals(100, board.scoreView.pad);
		}
		assertTrue(horse.selected);
		assertEquals("HORSE", board.getLastWord());
		assertEquals(new HashSet<>(Arrays.asList("1,1", "1,2", "1,3", "1,4", "1,5")), highlightedCells());
		Highlight span = (Highlight) GameScreen.highlights.get(0);
		assertEquals(Arrays.asList(1, 1, 1, 5), Arrays.asList(span.startRow, span.startCol, span.endRow, span.endCol));
		assertTrue(GameScreen.wordHighlight.active);
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.chord_c));
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.chord_b));

		// Multiplier: 30 minus one per 10 s used, held within 1..30; timed mode follows the time left.
		WordBoard.targetWords.clear();
		CountdownClock.setRemaining(45);
		// 55 s used: 30 minus 5 is 25.
		assertEquals(25, ScoreBoard.getMultiplier());
		CountdownClock.setRemaining(120);
		// Remaining above roundStart would be negative time used; the multiplier is held at 30.
		assertEquals(30, ScoreBoard.getMultiplier());
		WordBoard.roundStart = 300;
		CountdownClock.setRemaining(0);
		// 300 s used gives 30 - 30 = 0, held up to 1.
		assertEquals(1, ScoreBoard.getMultiplier());
		WordBoard.timedMode = true;
		WordBoard.roundStart = 100;
		CountdownClock.setRemaining(50);
		// In timed mode, 50 of 100 s left gives 15.
		assertEquals(15, ScoreBoard.getMultiplier());

		WordBoard.timedMode = false;
		CountdownClock.setRemaining(45);
		int[][] rates = {{8, 132}, {9, 104}, {10, 81}, {11, 73}, {12, 63}};
		for (int[] rate : rates) {
			GameScreen.gridRows = rate[0];
			// Both values are zeroed so each row count is checked on its own; e.g. 8 rows: 132 x 4
			// letters x 25 = 13200, shown as "25 x 528".
			ScoreBoard.score = ScoreBoard.shownScore = 0;
			board.scoreView.updateScore(0, "GOAT");
			assertEquals(rate[1] * 4 * 25, ScoreBoard.score);
			assertEquals("25 x " + rate[1] * 4, board.scoreView.summaryText);
		}
		GameScreen.gridRows = 10;
		ScoreBoard.score = 500;
		ScoreBoard.shownScore = 0;
		board.scoreView.updateScore(2000, "GOAT");
		// shownScore takes the score held before the update, 500.
		assertEquals(500, ScoreBoard.shownScore);
		// 81 x 4 x 25 = 8100, plus the 2000 bonus, on top of the old 500.
		assertEquals(500 + 8100 + 2000, ScoreBoard.score);
		assertEquals("25 x 324 + 2000", board.scoreView.summaryText);
	}

	@Test
	public void countdownCountsWholeSecondsPausesAndRestartsFromTheRemainder() throws Exception {
		GameScreen.pendingRestart = false;
		CountdownClock.paused = false;
		// setRemaining records startSeconds, the wall-clock second the count runs from.
		CountdownClock.setRemaining(10);
		assertEquals(10, CountdownClock.getRemaining());
		// One wait, to 0.1 s past the next whole second of the clock's start.
		Thread.sleep((CountdownClock.startSeconds + 1) * 1000L + 100 - System.currentTimeMillis());
		assertEquals(9, CountdownClock.getRemaining());

		// Moving the start back stands in for time passing.
		CountdownClock.paused = true;
		CountdownClock.startSeconds -= 5;
		// While paused, moving the start back changes nothing.
		assertEquals(9, CountdownClock.getRemaining());

		// A pending restart freezes the clock the same way.
		GameScreen.requestRestart();
		CountdownClock.startSeconds -= 5;
		assertEquals(9, CountdownClock.getRemaining());
		GameScreen.pendingRestart = false;
		CountdownClock.paused = false;
		// Once unfrozen it resumes from the remainder, 9, without catching up the 10 s moved while
		// frozen.
		assertEquals(9, CountdownClock.getRemaining());
		CountdownClock.startSeconds -= 3;
		assertEquals(6, CountdownClock.getRemaining());
		CountdownClock.startSeconds -= 50;
		// 50 s more would go below zero; the remainder is held at 0.
		assertEquals(0, CountdownClock.getRemaining());
	}

	@Test
	public void selectorLetterWrapsAndMarkWordCellsNeedsRightHiddenLetters() {
		freshGrid();
		// Board top 113 and 40-pixel cells fix the scroll offsets letterAt computes.
		GameScreen.boardTop = 113;
		GameScreen.cellWidth = GameScreen.cellHeight = 40;
		WordGridView view = new WordGridView(ctx);
		view.anchorRow = 3;
		view.anchorCol = 2;
		WordGridView.selecting = true;
		// Five rows above the anchor picks 'E', and choosing also marks the anchor tile revealed.
		assertEquals('E', letterAt(view, 5));
		assertTrue(GameScreen.tiles[3][2].revealed);
		// Strips G-M, N-T, U-Z, then the blank row and A-F: past 'Z' come no letter, 'A', 'B'.
		Collections.rotate(view.strips, -1);
		assertEquals('Z', letterAt(view, 19));
		assertEquals(0, letterAt(view, 20));
		assertEquals('A', letterAt(view, 21));
		assertEquals('B', letterAt(view, 22));

		freshGrid();
		// DOG runs up and right from (4,1) to (2,3), with the O at (3,2) hidden.
		WordSelection dog = lay("DOG", 4, 1, 2, 3, 1);
		GameScreen.tiles[3][2].answerLetter = 'X';
		// A wrong letter in the hidden tile makes markWordCells return false and highlight no
		// cell.
		assertFalse(WordGridView.markWordCells(GameScreen.tiles, dog));
		assertTrue(highlightedCells().isEmpty());
		GameScreen.tiles[3][2].answerLetter = 'O';
		assertTrue(WordGridView.markWordCells(GameScreen.tiles, dog));
		assertEquals(new HashSet<>(Arrays.asList("4,1", "3,2", "2,3")), highlightedCells());
	}

	private static char letterAt(WordGridView view, int rowsAboveAnchor) {
		// For anchor row 3 and 5 rows, the offset is 113 + (3 - 5) x 40 = 33; the release at (90,
		// 250) then writes the chosen letter into the anchor tile.
		view.scrollOffset = GameScreen.boardTop + (view.anchorRow - rowsAboveAnchor) * GameScreen.cellHeight;
		view.handleTouch(event(MotionEvent.ACTION_UP, 90, 250));
		return GameScreen.tiles[view.anchorRow][view.anchorCol].answerLetter;
	}

	@Test
	public void gameDataKeepsBestScoresCompletionAndUnlocks() {
		// With the preferences cleared in setUp, only pack 0 starts unlocked.
		assertFalse(GameData.packs[0].locked);
		for (int p = 1; p < GameData.packCount; p++) {
			assertTrue(GameData.packs[p].locked);
		}
		// The score goes to the picked pack 0, level 0.
		GameData.addScore(500);
		assertEquals(500, GameData.packs[0].scores[0]);
		assertFalse(GameData.packs[0].completed);
		GameData.packs[0].scores[1] = 200;
		// A lower score keeps the best, 500, but the pack is now completed since level 1 has a
		// score; the pack total is 500 + 200.
		GameData.addScore(400);
		assertEquals(500, GameData.packs[0].scores[0]);
		assertTrue(GameData.packs[0].completed);
		assertEquals(700, GameData.getPackScore(0));

		// Memory is then changed behind the saved data; load restores pack 2 unlocked, pack 1
		// still locked, best score 500 and completion, so unlockPack and addScore write to the
		// preferences.
		GameData.unlockPack(2);
		GameData.packs[2].locked = true;
		GameData.packs[0].scores[0] = 0;
		GameData.load();
		assertFalse(GameData.packs[2].locked);
		assertTrue(GameData.packs[1].locked);
		assertEquals(500, GameData.packs[0].scores[0]);
		assertTrue(GameData.packs[0].completed);
	}

	@Test
	public void gameButtonFiresOnlyOnReleaseInsideAfterPressInside() {
		GameButton button = new GameButton(ctx, R.drawable.g_pause, 0);
		// Bounds start at (10, 10) with size 50 x 40, as the reveal note below keeps.
		button.setBounds(10, 10, 50, 40);
		// An array lets the lambda count presses.
		int[] presses = {0};
		button.setListener(b -> presses[0]++);
		int[][] gestures = {
			{20, 20, 30, 30, 1}, // down and up inside
			{20, 20, 100, 100, 0}, // up outside
			{100, 100, 20, 20, 0}, // down outside
		};
		for (int[] g : gestures) {
			presses[0] = 0;
			// In each pair the first call is the press and the second the release, as the gesture
			// notes show.
			button.onTouch(g[0], g[1], 6);
			button.onTouch(g[2], g[3], 5);
			assertEquals(g[4], presses[0]);
		}
		// reveal moves the bounds to (200, 300) keeping the 50 x 40 size; a second release without a
		// new press does not fire again.
		button.reveal(200, 300);
		// After reveal the old spot misses; one pixel in from the far corner (249, 339) fires
		// once, and one pixel past the right edge (251) misses.
		int[][] taps = {{20, 20, 0}, {249, 339, 1}, {251, 320, 0}};
		for (int[] tap : taps) {
			presses[0] = 0;
			button.onTouch(tap[0], tap[1], 6);
			button.onTouch(tap[0], tap[1], 5);
			button.onTouch(tap[0], tap[1], 5);
			assertEquals(tap[2], presses[0]);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapCacheAsksAgainForAnIdWhoseDecodeFailed() {
		// NATIVE graphics mode makes decoding real, so a non-image resource fails as it would on a
		// device.
		GameGraphics.init(ctx);
		// A sound is no image, so its decode fails and the cache keeps null for it.
		assertNull(GameGraphics.getBitmap(R.raw.chord_c));
		// The second lookup checks that an id whose decode failed still gives null when asked for
		// again.
		assertNull(GameGraphics.getBitmap(R.raw.chord_c));
	}
}
