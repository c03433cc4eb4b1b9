/*
 * Exercises each of the app's jobs end to end under Robolectric with native graphics: menu pages,
 * level start, letter entry, found words, lost lives, completed levels and their scoring, word
 * meanings, the pause page, the back key, lifecycle pauses, board scrolling, the tutorial hint,
 * leaderboard requests, deep links and sound. Every test drives the app through Host and then
 * reads the game's static fields, preferences, shadowed dialogs and the shadowed sound pool to
 * check the outcome. Much of the game's state is static, so each test starts a fresh activity and
 * the After method destroys it.
 */
package com.ralrozo.wordfill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;

import com.ralrozo.an.adlibrary.IGT_Ad_IntsManager;
import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.GameData;
import com.ralrozo.an.draw.GameGraphics;
import com.ralrozo.an.draw.LevelResult;
import com.ralrozo.an.draw.Settings;
import com.ralrozo.an.wordfill.ParseDeepLinkActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * One test for each job of the app, driven as Android drives it: lifecycle calls, frames drawn
 * through the view, touches, key presses and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	/**
	 * Destroys the activity after every test so its render thread ends before the next test starts
	 * another.
	 */
	@After
	public void tearDown() {
		Host.finish();
	}

	/**
	 * Compares colours with a tolerance: red and blue must differ by less than 12 and green by
	 * less than 40. For example, (20, 70, 110) is near (16, 42, 107), with differences of 4, 28
	 * and 3.
	 */
	private static boolean near(int pixel, int rgb) {
		return Math.abs(Color.red(pixel) - Color.red(rgb)) < 12 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 12;
	}

	/** A hidden cell not yet answered right, as {row, col}. */
	private static int[] hiddenCell() {
		for (int r = 0; r < GameScreen.gridRows; r++) {
			for (int c = 0; c < GameScreen.gridCols; c++) {
				// Skips hidden cells already highlighted, and throws when none is left, so a test
				// that needs one fails plainly.
				if (GameScreen.tiles[r][c].hidden && !GameScreen.tiles[r][c].highlighted) {
					return new int[] {r, c};
				}
			}
		}
		throw new AssertionError("no hidden cell");
	}

	private static char wrongLetter(int[] cell) {
		// Any letter other than the cell's own is wrong: Q, unless the answer is Q, and then X.
		return GameScreen.tiles[cell[0]][cell[1]].letter == 'Q' ? 'X' : 'Q';
	}

	@Test
	public void startShowsLoadingThenMenuWithTitleTilesAndBanner() throws Exception {
		// Builds the activity without Host.start so a frame can be drawn before the surface
		// exists, while the corner pixel (5, 5) still shows the loading colour.
		Host.controller = Robolectric.buildActivity(WordFillActivity.class).create().start().resume();
		WordFillActivity activity = Host.controller.get();
		assertTrue(near(Host.frame(activity).getPixel(5, 5), Color.rgb(16, 42, 107)));
		Host.createSurface(activity);
		Bitmap menu = null;
		// Draws twelve frames before checking that the corner no longer shows the loading colour.
		for (int i = 0; i < 12; i++) {
			menu = Host.frame(activity);
		}
		assertFalse(near(menu.getPixel(5, 5), Color.rgb(16, 42, 107)));
		assertSame(activity.gameView.menuScreen, activity.gameView.currentScreen);
		assertEquals(0, GameScreen.getOrientation());
		// The "WORD FILL" tiles: the orange tile at design x 7..47, y 200..240.
		assertTrue(near(menu.getPixel(GameScreen.toPixelWidth(10), GameScreen.toPixelHeight(220)), Color.rgb(232, 130, 30)));
		// The layout's first child is the game view and its second is the banner's view, in that
		// order.
		assertSame(activity.gameView, activity.layout.getChildAt(0));
		assertSame(GameScreen.getAdBannerManager().getAdView(), activity.layout.getChildAt(1));
	}

	@Test
	public void menuPagesSettingsPacksAndLevels() throws Exception {
		WordFillActivity activity = Host.start();
		Host.frame(activity);
		// Design y 410 opens the settings page (orientation 1). The taps at y 175 and y 115 then
		// change the grid-size row to 9x9 and turn off score posting, and both are written to
		// preferences at once.
		Host.tap(activity, 160, 410);
		assertEquals(1, GameScreen.getOrientation());
		assertEquals("8x8", Settings.rows[1].getName());
		Host.tap(activity, 160, 175);
		Host.tap(activity, 160, 115);
		assertEquals(9, GameData.prefs.getInt("SETTING_CHECK_BTN_VALUE1", 0));
		assertFalse(GameData.prefs.getBoolean("SETTING_POST_SCORES", true));
		// Design y 438 goes back from these pages: from settings to orientation 0, and from the
		// level list to orientation 2.
		Host.tap(activity, 160, 438);
		assertEquals(0, GameScreen.getOrientation());
		Host.tap(activity, 160, 320);
		assertEquals(2, GameScreen.getOrientation());
		Host.tap(activity, 160, 170);
		assertEquals(2, GameScreen.getOrientation());
		Host.tap(activity, 160, 100);
		assertEquals(7, GameScreen.getOrientation());
		Host.tap(activity, 160, 438);
		assertEquals(2, GameScreen.getOrientation());
		Host.tap(activity, 160, 100);
		Host.tap(activity, 160, 205);
		// Tapping a level sets the screen state, but the game screen becomes current on the next
		// frame, with the 9 by 9 grid chosen in settings.
		assertEquals(302, ScreenState.current);
		Host.frame(activity);
		assertSame(activity.gameView.gameScreen, activity.gameView.currentScreen);
		assertEquals(1, Board.getLevel());
		assertEquals(9, GameScreen.gridCols);
		assertEquals(9, GameScreen.tiles.length);
		// Starting a new activity shows that the settings are read back from preferences.
		Host.finish();
		Host.start();
		assertEquals("9x9", Settings.rows[1].getName());
		assertFalse(Settings.rows[0].isOn());
	}

	@Test
	public void levelStartLoadsWordsBuildsGridAndHidesLetters() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		// Level start loads 12 lines and at least five target words, split between the top and
		// bottom lists, with three lives and 8 rows of tiles; hiddenCell throws if no cell is
		// hidden.
		assertEquals(65, GameScreen.getOrientation());
		assertEquals(12, WordBoard.loadedLines.size());
		assertTrue(WordBoard.targetWords.size() >= 5);
		assertEquals(WordBoard.targetWords.size(), WordBoard.topWords.size() + WordBoard.bottomWords.size());
		assertEquals(3, WordBoard.lives);
		assertEquals(8, GameScreen.tiles.length);
		hiddenCell();
		// The tracker page name carries the pack and the level, here pack 0 and level 1.
		assertEquals("/Game-P-0-L1", GameScreen.getTracker().lastPage);
		Host.frame(activity);
		// After the first frame the countdown has started and is not paused.
		assertFalse(CountdownClock.firstCall);
		assertFalse(CountdownClock.paused);
	}

	@Test
	public void liftingTheFingerPutsTheScrolledLetterIn() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		int[] cell = hiddenCell();
		Tile tile = GameScreen.tiles[cell[0]][cell[1]];
		// scrollTo ends with the finger lifting and no second tap, so these checks show that the
		// lift alone enters the letter.
		Host.scrollTo(activity, cell[0], cell[1], tile.letter);
		assertEquals(tile.letter, tile.answerLetter);
		assertTrue(tile.revealed);
	}

	@Test
	public void rightWordIsFoundScoredAndStruckThrough() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		// Picks the target word with the fewest hidden cells, keeping the first on ties. A word's
		// cells are walked from its start by the sign of the row and column deltas, so start (2,1)
		// and end (2,5) step by (0,1), and vertical and diagonal words work the same way.
		WordSelection word = null;
		int fewest = 99;
		for (Object o : WordBoard.targetWords) {
			WordSelection w = (WordSelection) o;
			int hidden = 0;
			for (int k = 0; k < w.word.length(); k++) {
				int r = w.startRow + k * Integer.signum(w.endRow - w.startRow);
				int c = w.startCol + k * Integer.signum(w.endCol - w.startCol);
				hidden += GameScreen.tiles[r][c].hidden ? 1 : 0;
			}
			if (hidden < fewest) {
				fewest = hidden;
				word = w;
			}
		}
		for (int k = 0; k < word.word.length(); k++) {
			int r = word.startRow + k * Integer.signum(word.endRow - word.startRow);
			int c = word.startCol + k * Integer.signum(word.endCol - word.startCol);
			// Fills only hidden cells that do not yet hold the right letter; cells already right
			// are skipped.
			if (GameScreen.tiles[r][c].hidden && GameScreen.tiles[r][c].answerLetter != GameScreen.tiles[r][c].letter) {
				Host.fill(activity, r, c, GameScreen.tiles[r][c].letter);
			}
		}
		// A found word keeps all three lives, highlights its last cell, raises the score with a
		// summary containing " x ", becomes the board's last word, turns the hint on and plays
		// chord_c.
		Host.frame(activity);
		assertTrue(word.found);
		assertEquals(3, WordBoard.lives);
		assertFalse(GameScreen.highlights.isEmpty());
		assertTrue(GameScreen.tiles[word.endRow][word.endCol].highlighted);
		assertTrue(ScoreBoard.score > 0);
		assertTrue(activity.gameView.gameScreen.board.scoreView.summaryText.contains(" x "));
		assertTrue(GameScreen.hintActive);
		assertEquals(word.word, activity.gameView.gameScreen.board.getLastWord());
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.chord_c));
		assertFalse(CountdownClock.paused);
	}

	@Test
	public void wrongLettersCostLivesUntilTheLevelFails() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		int[] cell = hiddenCell();
		// One wrong letter costs a life, marks the tile renderer dirty, starts the flying-life
		// animation and plays the error sound. The cell stays hidden, so the same cell takes the
		// next two wrong letters.
		Host.fill(activity, cell[0], cell[1], wrongLetter(cell));
		assertEquals(2, WordBoard.lives);
		assertTrue(TileRenderer.dirty);
		assertTrue(FlyingLife.animating);
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.error_sud));
		Host.fill(activity, cell[0], cell[1], wrongLetter(cell));
		Host.fill(activity, cell[0], cell[1], wrongLetter(cell));
		assertEquals(0, WordBoard.lives);
		WordFillRenderer hud = activity.gameView.gameScreen.hud;
		// Waits until the fail banner has shown every character of its text and is no longer
		// pausing.
		Host.framesUntil(activity, () -> hud.finished && hud.charsShown == "LEVEL FAILED".length() && !hud.pausing);
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.levelfailed_sud));
		// A tap at the centre leaves the failed level with result 1; the menu screen shows after
		// the next frame.
		Host.tap(activity, 160, 240);
		Host.frame(activity);
		assertEquals(7, GameScreen.getOrientation());
		assertEquals(1, LevelResult.getResult());
		Host.frame(activity);
		assertSame(activity.gameView.menuScreen, activity.gameView.currentScreen);
	}

	@Test
	public void completedLevelSkipsToMenuKeepsScoreUnlocksAndPosts() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		// Seeds pack 0's first score with 500 so the posted total can be checked as 500 plus this
		// level's score.
		GameData.packs[0].scores[0] = 500;
		int runsStart = Host.completeLevel(activity);
		assertTrue(CountdownClock.paused);
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.levelcompleted_sud));
		WordFillRenderer hud = activity.gameView.gameScreen.hud;
		assertEquals("LEVEL COMPLETED".length(), hud.charsShown);
		int score = ScoreBoard.score;
		assertEquals(3, WordBoard.lives);
		// Three lives left add 30000 during the runs, that is 10000 per life; the replay later in
		// this test checks the same rule with whatever lives remain.
		assertEquals(runsStart + 30000, score);
		// The centre tap opens the result panel. Once it is ready, (163, 411) leaves for the menu:
		// the score is stored as level 1's, pack 0 is completed, pack 1 is unlocked in memory and
		// in preferences, and the pack total is posted.
		Host.tap(activity, 160, 240);
		assertTrue(WordFillRenderer.panelMode);
		Host.framesUntil(activity, () -> hud.resultOverlay.ready && !hud.needsRedraw);
		Host.tap(activity, 163, 411);
		Host.frame(activity);
		assertEquals(7, GameScreen.getOrientation());
		assertEquals(0, LevelResult.getResult());
		assertEquals(score, GameData.packs[0].scores[1]);
		assertTrue(GameData.packs[0].completed);
		assertFalse(GameData.packs[1].locked);
		assertFalse(GameData.prefs.getBoolean("PACK_LOCKED1", true));
		assertEquals(Double.valueOf(500 + score), ScoreloopManagerSingleton.get().lastScore);
		Host.frame(activity);
		// Design y 205 is level 1's line on the level list, so this replays the same level and
		// checks the life bonus again.
		Host.tap(activity, 160, 205);
		Host.frame(activity);
		runsStart = Host.completeLevel(activity);
		assertEquals(runsStart + 10000 * WordBoard.lives, ScoreBoard.score);
	}

	@Test
	public void tappedWordFetchesItsMeaningOrTimesOut() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		Host.completeLevel(activity);
		WordFillRenderer hud = activity.gameView.gameScreen.hud;
		Host.tap(activity, 160, 240);
		Host.framesUntil(activity, () -> hud.resultOverlay.ready && !hud.needsRedraw);
		// The tap at design y 207 asks for the meaning of the first target word, which the
		// progress message names.
		String word = ((WordSelection) WordBoard.targetWords.get(0)).word;
		Host.tap(activity, 160, 207);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fetching meaning for the word '" + word + "' ...", shadowOf(progress).getMessage());
		// The result dialog sits in a private field of the progress dialog's cancel listener, read
		// through reflection before the page has finished.
		Field field = CancelFetchListener.class.getDeclaredField("dialog");
		field.setAccessible(true);
		AlertDialog result = (AlertDialog) field.get(shadowOf(progress).getOnCancelListener());
		WebView webView = (WebView) shadowOf(result).getView();
		assertEquals("http://en.m.wiktionary.org/wiki/" + word.toLowerCase(), shadowOf(webView).getLastLoadedUrl());
		// Finishing the page load by hand swaps the progress dialog for the result dialog, which
		// has a Close button.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		Host.idle();
		assertFalse(progress.isShowing());
		assertTrue(result.isShowing());
		assertEquals("Close", result.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(result.isShowing());

		Host.tap(activity, 160, 207);
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		result = (AlertDialog) field.get(shadowOf(progress).getOnCancelListener());
		// Once the progress dialog is cancelled, a later page finish leaves the result dialog
		// hidden.
		progress.cancel();
		Host.idle();
		webView = (WebView) shadowOf(result).getView();
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		Host.idle();
		assertFalse(result.isShowing());

		Host.tap(activity, 160, 207);
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Waiting 21 s without any page finish lets the fetch time out: the progress dialog closes
		// and the game's popup shows instead.
		Thread.sleep(21000);
		Host.idle();
		assertFalse(progress.isShowing());
		assertTrue(GameGraphics.isPopupVisible());
	}

	@Test
	public void pausePageResumesRestartsTogglesSoundAndLeavesToMenu() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		Host.frame(activity);
		// Design (159, 38) opens the pause page, giving orientation 67 and a pending restart.
		Host.tap(activity, 159, 38);
		assertEquals(67, GameScreen.getOrientation());
		assertTrue(GameScreen.pendingRestart);
		// (173, 215) opens page 68, where (175, 160) toggles sound and saves the toggle to
		// preferences. (160, 408) goes back, and (173, 125) resumes the game and clears
		// pendingRestart.
		Host.tap(activity, 173, 215);
		assertEquals(68, GameScreen.getOrientation());
		Host.tap(activity, 175, 160);
		assertFalse(Settings.isSoundEnabled());
		assertFalse(GameData.prefs.getBoolean("SETTING_SOUND", true));
		Host.tap(activity, 175, 160);
		assertTrue(Settings.isSoundEnabled());
		Host.tap(activity, 160, 408);
		assertEquals(67, GameScreen.getOrientation());
		Host.tap(activity, 173, 125);
		assertEquals(65, GameScreen.getOrientation());
		assertFalse(GameScreen.pendingRestart);

		// Restarting from the pause page at (173, 395) builds, on the next frame, a board not
		// equal to the one held before.
		WordBoard before = activity.gameView.gameScreen.board;
		Host.tap(activity, 159, 38);
		Host.tap(activity, 173, 395);
		assertEquals(302, ScreenState.current);
		Host.frame(activity);
		assertNotEquals(before, activity.gameView.gameScreen.board);
		assertEquals(65, GameScreen.getOrientation());

		// Leaving to the menu at (173, 305) raises the ad manager's request count by one; the
		// count is read first so earlier requests do not matter.
		int asked = IGT_Ad_IntsManager.getIntsDataObj().requests;
		Host.tap(activity, 159, 38);
		Host.tap(activity, 173, 305);
		assertEquals(0, GameScreen.getOrientation());
		assertEquals(asked + 1, IGT_Ad_IntsManager.getIntsDataObj().requests);
		Host.frame(activity);
		assertSame(activity.gameView.menuScreen, activity.gameView.currentScreen);
	}

	@Test
	public void backKeyAsksToQuitTheGameOrToExit() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		// In a game, back asks to quit and marks a restart pending; both the negative button and a
		// cancel clear that mark and leave the game at orientation 65.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want to Quit Current Game?", shadowOf(dialog).getMessage());
		assertTrue(GameScreen.pendingRestart);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(GameScreen.pendingRestart);
		assertEquals(65, GameScreen.getOrientation());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Host.idle();
		assertFalse(GameScreen.pendingRestart);
		activity.onBackPressed();
		// The positive button quits to the menu state. Back on the menu then asks to exit, and the
		// positive button there finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(303, ScreenState.current);
		assertEquals(0, GameScreen.getOrientation());
		Host.frame(activity);
		activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit WordFill?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseMidGameShowsPausePageAndDestroyCleansUp() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		Field paused = RenderThread.class.getDeclaredField("paused");
		paused.setAccessible(true);
		// The surface is made anew while the activity stays resumed: the running threads go on.
		activity.gameView.surfaceDestroyed(activity.gameView.getHolder());
		activity.gameView.surfaceCreated(activity.gameView.getHolder());
		assertFalse((Boolean) paused.get(activity.gameView.surfaceThread));
		// A lifecycle pause during a game opens the pause page and pauses the render thread, and
		// resume unpauses it.
		Host.controller.pause();
		assertEquals(67, GameScreen.getOrientation());
		assertTrue(GameScreen.pendingRestart);
		assertTrue((Boolean) paused.get(activity.gameView.surfaceThread));
		Host.controller.resume();
		assertFalse((Boolean) paused.get(activity.gameView.surfaceThread));
		// Destroying the activity ends the render thread, destroys the banner and the full-screen
		// ad views, and clears the score manager singleton.
		Host.controller.pause().stop().destroy();
		assertFalse(activity.gameView.surfaceThread.isAlive());
		assertTrue(GameScreen.getAdBannerManager().getAdView().destroyed);
		assertTrue(IGT_Ad_IntsManager.getIntsDataObj().getMoPubInts().destroyed);
		assertNull(ScoreloopManagerSingleton.get());
	}

	@Test
	public void wordRowsScrollAndEaseBack() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		WordBoard board = activity.gameView.gameScreen.board;
		Host.frame(activity);
		// Drags 100 pixels to the right along design y 80. scrollX becomes marginX + 100 at once,
		// and then frames ease it back to marginX.
		float y = GameScreen.toPixelHeight(80);
		Host.drag(activity, 40, y, 140, y);
		assertEquals(board.marginX + 100, board.scrollX);
		assertTrue(board.scrollSnapPending);
		Host.framesUntil(activity, () -> !board.scrollSnapPending);
		assertEquals(board.marginX, board.scrollX);
	}

	@Test
	public void tutorialHintLeadsToTheHiddenLetter() throws Exception {
		// Level 0 of pack 0 shows the tutorial hint, and every target word must have at least one
		// hidden cell.
		WordFillActivity activity = Host.level(0, 0);
		assertTrue(HintPainter.hintShown);
		for (Object o : WordBoard.targetWords) {
			WordSelection w = (WordSelection) o;
			int hidden = 0;
			for (int k = 0; k < w.word.length(); k++) {
				hidden += GameScreen.tiles[w.startRow + k * Integer.signum(w.endRow - w.startRow)]
						[w.startCol + k * Integer.signum(w.endCol - w.startCol)].hidden ? 1 : 0;
			}
			assertTrue(w.word, hidden >= 1);
		}
		int row = HintPainter.hintRow;
		int col = HintPainter.hintCol;
		assertTrue(GameScreen.tiles[row][col].hidden);
		HintPainter hint = activity.gameView.gameScreen.board.hintView;
		// The hand is sampled at the hint column's left edge plus half the pulse width, and 0.3 of
		// a row down plus half the pulse height, where it is expected to have colour (240, 192,
		// 144).
		float handX = col * GameScreen.cellWidth + hint.pulseWidth / 2;
		float handY = GameScreen.boardTop + (row + 0.3f) * GameScreen.cellHeight + hint.pulseHeight / 2;
		assertTrue(near(Host.frame(activity).getPixel(Math.round(handX), Math.round(handY)), Color.rgb(240, 192, 144)));
		Host.fill(activity, row, col, GameScreen.tiles[row][col].letter);
		Host.frame(activity);
		assertEquals(GameScreen.tiles[row][col].letter, GameScreen.tiles[row][col].answerLetter);
		// Filling the hinted cell hides the hint or moves it to another cell.
		assertFalse(HintPainter.hintShown && HintPainter.hintRow == row && HintPainter.hintCol == col);
	}

	@Test
	public void leaderboardRequestOpensPacksAndScoreGoesWithItsMode() throws Exception {
		WordFillActivity activity = Host.start();
		Host.frame(activity);
		// A leaderboard request for mode 3 sets the game mode and opens the pack list at
		// orientation 2.
		ScoreloopManagerSingleton.get().requestGamePlay(3);
		assertEquals(3, Board.getGameMode());
		assertEquals(2, GameScreen.getOrientation());
		// A message with what 1 carries a score in arg1, and its handling posts that score
		// together with the current mode.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1234;
		WordFillActivity.getGame().sendMessage(msg);
		Host.idle();
		assertEquals(Double.valueOf(1234), ScoreloopManagerSingleton.get().lastScore);
		assertEquals(Integer.valueOf(3), ScoreloopManagerSingleton.get().lastMode);
	}

	@Test
	public void deepLinkStartsTheGameAndFinishes() {
		// A view intent carrying the deep link makes the link activity start WordFillActivity and
		// finish during create.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.google.deeplink://link/?deep_link_id=wordfill"));
		ActivityController<ParseDeepLinkActivity> controller = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).create();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WordFillActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() throws Exception {
		WordFillActivity activity = Host.level(0, 1);
		Host.frame(activity);
		assertTrue(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.gamestart_sud));
		// The same pause-page taps as in the pause test turn sound off and resume the game. After
		// that, a wrong letter still costs a life but plays neither the error sound nor the tap
		// sound.
		Host.tap(activity, 159, 38);
		Host.tap(activity, 173, 215);
		Host.tap(activity, 175, 160);
		Host.tap(activity, 160, 408);
		Host.tap(activity, 173, 125);
		shadowOf(SoundManager.pool).clearPlayed();
		int[] cell = hiddenCell();
		Host.fill(activity, cell[0], cell[1], wrongLetter(cell));
		assertEquals(2, WordBoard.lives);
		assertFalse(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.error_sud));
		assertFalse(shadowOf(SoundManager.pool).wasResourcePlayed(R.raw.alphabet_tap));
	}
}
