package com.ralrozo.an.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.ralrozo.wordfill.R;
import com.ralrozo.wordfill.ScreenState;

/**
 * The menu screen. Which page is drawn and touched is chosen by getOrientation(): 1 the settings,
 * 2 the packs, 7 the levels of the chosen pack, and 0, or any other code, the main page.
 */
public final class Board extends GameScreen {
	public static Board instance;
	public Context context;

	private static int pack;
	private static int level;
	private static int gameMode;

	private Screen listener;
	private GameButton playButton;
	private GameButton settingsButton;
	private GameButton backButton;
	private Paint titlePaint;
	private Paint textPaint;

	/**
	 * Opens the prefs and loads the saved settings and progress, which the game screen, built right
	 * after the menu, reads in its constructor.
	 */
	public Board(Context context) {
		instance = this;
		this.context = context;
		GameData.prefs = context.getSharedPreferences("WordFill", Context.MODE_PRIVATE);
		GameData.load();
		Settings.load();

		playButton = new GameButton(context, R.drawable.m_play, 0);
		playButton.setBounds(toPixelWidth(95), toPixelHeight(280), toPixelWidth(130), toPixelHeight(80));
		playButton.init();
		playButton.setListener(new PageListener(2));
		settingsButton = new GameButton(context, R.drawable.g_settings, 0);
		settingsButton.setBounds(toPixelWidth(95), toPixelHeight(370), toPixelWidth(130), toPixelHeight(80));
		settingsButton.init();
		settingsButton.setListener(new PageListener(1));
		backButton = new GameButton(context, R.drawable.m_back, 0);
		backButton.setBounds(toPixelWidth(110), toPixelHeight(420), toPixelWidth(100), toPixelHeight(37));
		backButton.init();
		backButton.setListener(new PageListener(-1));

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "GOTHICB.TTF"));
		titlePaint.setTextAlign(Align.CENTER);
		titlePaint.setTextSize(toPixelWidth(22));
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(toPixelWidth(16));
	}

	public void setListener(Screen listener) {
		this.listener = listener;
	}

	public void load() {
		GameGraphics.loadBitmap(R.drawable.m_pack_bg);
		GameGraphics.loadBitmap(R.drawable.g_text);
	}

	/**
	 * Recycles the title letters; the background stays, as the game screen's pause page draws it.
	 */
	public void unload() {
		GameGraphics.recycleBitmap(R.drawable.g_text);
	}

	public static int getPack() {
		return pack;
	}

	public static int getLevel() {
		return level;
	}

	public static int getGameMode() {
		return gameMode;
	}

	public static void setGameMode(int mode) {
		gameMode = mode;
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		GameGraphics.drawBitmapFiltered(canvas, R.drawable.m_pack_bg, 0, 0, getScreenWidth(), getScreenHeight(), true);
		switch (getOrientation()) {
		case 1:
			canvas.drawText("Settings", toPixelWidth(160), toPixelHeight(40), titlePaint);
			for (int i = 0; i < Settings.rows.length; i++) {
				canvas.drawText(Settings.rows[i].label + ": " + Settings.rows[i].getName(), toPixelWidth(160),
						toPixelHeight(120 + i * 60), textPaint);
			}
			backButton.draw(canvas);
			break;
		case 2:
			canvas.drawText("Packs", toPixelWidth(160), toPixelHeight(40), titlePaint);
			for (int i = 0; i < GameData.packCount; i++) {
				// A locked pack is drawn grey.
				textPaint.setColor(GameData.packs[i].locked ? Color.GRAY : Color.WHITE);
				canvas.drawText(GameData.packs[i].title, toPixelWidth(160), toPixelHeight(110 + i * 70), textPaint);
				canvas.drawText(GameData.packs[i].subtitle + "  " + GameData.getPackScore(i), toPixelWidth(160),
						toPixelHeight(132 + i * 70), textPaint);
			}
			textPaint.setColor(Color.WHITE);
			backButton.draw(canvas);
			break;
		case 7:
			canvas.drawText(GameData.packs[pack].title, toPixelWidth(160), toPixelHeight(40), titlePaint);
			if (LevelResult.getResult() == 0) {
				canvas.drawText("LEVEL COMPLETED", toPixelWidth(160), toPixelHeight(90), textPaint);
			} else if (LevelResult.getResult() == 1) {
				canvas.drawText("LEVEL FAILED", toPixelWidth(160), toPixelHeight(90), textPaint);
			}
			for (int l = 0; l < GameData.packs[pack].scores.length; l++) {
				canvas.drawText("Level " + (l + 1) + ": " + GameData.packs[pack].scores[l], toPixelWidth(160),
						toPixelHeight(150 + l * 60), textPaint);
			}
			backButton.draw(canvas);
			break;
		default:
			if (listener != null) {
				listener.drawIdle(canvas, getStartTime());
			}
			playButton.draw(canvas);
			settingsButton.draw(canvas);
			break;
		}
	}

	/**
	 * Buttons take the press and release as actions 6 and 5; a release on a settings, pack or level
	 * line picks that line. Each line takes the band from 30 units above its baseline to 20 below.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction() == MotionEvent.ACTION_DOWN ? 6 : event.getAction() == MotionEvent.ACTION_UP ? 5 : 0;
		int page = getOrientation();
		if (page == 1 || page == 2 || page == 7) {
			backButton.onTouch(x, y, action);
		} else {
			playButton.onTouch(x, y, action);
			settingsButton.onTouch(x, y, action);
		}
		if (action != 5) {
			return;
		}
		if (page == 1) {
			int row = lineAt(y, 120, 60, Settings.rows.length);
			if (row >= 0) {
				Settings.rows[row].next();
				Settings.save();
			}
		} else if (page == 2) {
			int index = lineAt(y, 110, 70, GameData.packCount);
			if (index >= 0 && !GameData.packs[index].locked) {
				pack = index;
				LevelResult.setResult(-1);
				setOrientation(7);
			}
		} else if (page == 7) {
			int index = lineAt(y, 150, 60, GameData.packs[pack].scores.length);
			if (index >= 0) {
				level = index;
				ScreenState.current = 302;
				setOrientation(65);
			}
		}
	}

	private static int lineAt(int y, int firstBaseline, int spacing, int count) {
		for (int i = 0; i < count; i++) {
			int baseline = toPixelHeight(firstBaseline + i * spacing);
			if (y >= baseline - toPixelHeight(30) && y <= baseline + toPixelHeight(20)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens a page; the Back button (page -1) leads from the levels to the packs and from any
	 * other page to the main page.
	 */
	private static final class PageListener implements ButtonListener {
		private final int page;

		PageListener(int page) {
			this.page = page;
		}

		@Override
		public void onPressed(GameButton button) {
			setOrientation(page >= 0 ? page : getOrientation() == 7 ? 2 : 0);
		}
	}
}
