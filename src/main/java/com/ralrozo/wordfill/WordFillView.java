/*
 * Runs the app's drawing on a SurfaceView. The constructor creates the render and load threads
 * without starting them, surfaceCreated starts them once, and startGame builds the menu and game
 * screens before clearing the loading flag. Until then onDraw paints the scaled loading bitmap;
 * afterwards it recycles that bitmap once, measures the frame delta, performs any screen switch
 * requested through ScreenState.current, resets the code to 301 and forwards the delta to the
 * current screen. The tile animation in drawIdle keeps its state in tiles, litOrder and the
 * elapsed counters.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.Screen;
import com.ralrozo.an.draw.GameGraphics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Hosts the render and load threads and shows the loading bitmap until startGame ends. Switches
 * between menu and game screens on ScreenState codes. drawIdle draws an 8-tile intro animation.
 */
public final class WordFillView extends SurfaceView implements SurfaceHolder.Callback, Screen {

	Bitmap loadingBitmap;
	/**
	 * Static, so all views share it; true from construction until startGame finishes.
	 */
	private static boolean loading;
	com.ralrozo.an.draw.GameScreen currentScreen;
	Screen listener;
	long prevFrameTime;
	long frameStartTime;
	/**
	 * Keeps the recycle in onDraw to a single call.
	 */
	private static boolean bitmapRecycled;

	/**
	 * Tiles revealed so far in drawIdle, up to 8; introElapsed times the next reveal and then the
	 * 1500 ms hold, and completedElapsed times the pause after no tile is locked.
	 */
	private int shownCount;
	private long introElapsed;
	private long completedElapsed;
	private CellState[] tiles;
	/**
	 * Indices of the tiles locked at reset, in ascending order; selection passes along it one tile
	 * at a time. Created in startGame.
	 */
	ArrayList litOrder;
	Board menuScreen;
	GameScreen gameScreen;
	RenderThread surfaceThread;
	private LoadThread backgroundThread;

	/**
	 * Milliseconds between the last two onDraw calls after loading.
	 */
	static long frameDelta;
	
	
	
	public WordFillView(final Context context) {
		super(context);

		// Eight tiles; drawIdle reveals at most 8.
		this.tiles = new CellState[8];
        
       
		final SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		GameScreen.loading=false;

		surfaceThread = new RenderThread(holder, this);
		backgroundThread=new LoadThread(context,this);
		loading = true;
		GameScreen.setOrientation(0);		

		GameGraphics.init(context);
		// Requests the menu, so the first frame after loading installs it and currentScreen is set
		// before onDraw uses it.
		ScreenState.current = 303;

		frameStartTime = System.currentTimeMillis();		
		
		loadingBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.m_loading);
		// Scaled to the full screen size so it covers the surface when drawn at 0,0.
		loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, (int)WordFillActivity.screenWidth, (int)WordFillActivity.screenHeight, true);	
	}

	/**
	 * Starts a new intro cycle with random tiles: each tile flagged locked after construction is
	 * queued in litOrder, all tiles start at size 1 in the growing phase, and only the first
	 * queued tile is selected. litOrder must already exist, so startGame creates it first.
	 */
	private void resetTiles()
	{
		final Random rng = new Random();
		this.introElapsed = 0L;
		this.completedElapsed = 0L;
		this.shownCount = 0;
		this.litOrder.clear();
		int leftOffset = 80;

		for (int index = 0; index < this.tiles.length; ++index)
		{
			this.tiles[index] = new CellState(rng.nextBoolean(), leftOffset);

			if (this.tiles[index].locked)
			{
				this.litOrder.add(Integer.valueOf(index));
			}
			
			this.tiles[index].fillProgress = 1.0f;
			this.tiles[index].alpha = 1.0f;
			this.tiles[index].hinted = true;
			leftOffset = leftOffset + 50;
		}

		if (this.litOrder.size() > 0)
		{
			this.tiles[((Integer) this.litOrder.get(0)).intValue()].selected = true;
		}
	}

	public final RenderThread getThread() {
		return surfaceThread;
	}

	/**
	 * The screens are built before resetTiles, and loading is cleared last so onDraw and
	 * onTouchEvent use the screens only once they exist.
	 */
	public final void startGame(final Context context) {
		GameGraphics.loadBitmap(R.drawable.g_text);
		litOrder=new ArrayList();
		
		menuScreen = new Board(context);
		
		gameScreen = new GameScreen(context);
		
		
		this.listener = this;
		menuScreen.setListener(listener);
		


		resetTiles();

		loading = false;
	}
	
	/**
	 * Each 100 ms of accumulated time reveals one more of the 8 tiles. Once all are shown and 1500
	 * ms more pass, the selected locked tiles grow and shrink one after another until none is
	 * locked, and 1500 ms after that a new cycle starts.
	 */
	@Override
	public final void drawIdle(final Canvas canvas, final long deltaTime) {
		int i;

		this.introElapsed += deltaTime;
		if ((this.shownCount < 8) && (this.introElapsed > 100L))
		{
			++this.shownCount;
			this.introElapsed = 0L;
		}
		
		int leftOffset = 7;
		
		for (i = 0; i < this.shownCount; i++)
		{
			{
				// Tiles sit 35 apart starting at x = 7, with 15 extra after the fourth, forming
				// two groups of four.
				int x = GameScreen.toPixelWidth((float) leftOffset);
				int y = GameScreen.toPixelHeight(200.0f);

				GameGraphics.drawBitmapRegionFiltered(canvas, R.drawable.g_text, 
						x, y,
						GameScreen.toPixelWidth(40.0f), GameScreen.toPixelHeight(40.0f),
						0, 0,
						80, 80);
			}

			if (!this.tiles[i].locked)
			{				
				int x = GameScreen.toPixelWidth((float) leftOffset + 8);
				int y = GameScreen.toPixelHeight(200.0f);
				
				GameGraphics.drawBitmapRegionFiltered(canvas, R.drawable.g_text, 
						x, y,
						GameScreen.toPixelWidth(25.0f), GameScreen.toPixelHeight(40.0f),
						tiles[i].srcX, tiles[i].srcY,
						tiles[i].srcWidth, tiles[i].srcHeight);
			}

			leftOffset = leftOffset + 35;

			if (i == 3)
			{
				leftOffset = leftOffset + 15;
			}
		}

		if ((this.shownCount >= 8) && (this.introElapsed > 1500L))
		{
			for (i = 0; i < this.litOrder.size(); i++)
			{
				int offset = ((Integer) this.litOrder.get(i)).intValue();
				
				if ((this.tiles[offset].selected) && (this.tiles[offset].locked))
				{
					// Centre x of the tile: its left edge 7 + 35 * offset (plus 15 past index 3)
					// plus 20, half its 40-unit width.
					int offsetX = 27 + offset * 35;
					
					if (offset > 3) offsetX+=15;

					float frameWidth = this.tiles[offset].fillProgress;
					float frameH = this.tiles[offset].alpha;
					
					GameGraphics.drawBitmapRegionFiltered(
							canvas, R.drawable.g_text,
							GameScreen.toPixelWidth((float)offsetX - frameWidth/2.0f), GameScreen.toPixelHeight((float)220.0f-frameH/2.0f),
							GameScreen.toPixelWidth((float)frameWidth), GameScreen.toPixelHeight((float)frameH),
							this.tiles[offset].srcX,
							this.tiles[offset].srcY,
							this.tiles[offset].srcWidth,
							this.tiles[offset].srcHeight);

					// Growth per call is round(40 * dt / 700) by round(64 * dt / 700): at dt = 35
					// that is 2 by 3.
					if (this.tiles[offset].hinted)
					{
						// growing tile
						this.tiles[offset].fillProgress+=Math.round(40.0f * deltaTime / 700.0f);
						this.tiles[offset].alpha+=Math.round(64.0f * deltaTime / 700.0f);

						frameWidth = this.tiles[offset].fillProgress;
						frameH = this.tiles[offset].alpha;

						// Both limits must be passed; the tile is then clamped to 40 by 64, hands
						// selection to the next queued tile and starts shrinking.
						if ((frameWidth > 40.0f) && (frameH > 64.0f))
						{
							this.tiles[offset].fillProgress = 40.0f;
							this.tiles[offset].alpha = 64.0f;
							
							boolean existsNext=false;
							
							// indexOf boxes offset to an Integer, so it finds the tile's position
							// in litOrder; a position up to size - 2 means another tile follows.
							if(this.litOrder.indexOf(offset)<=this.litOrder.size()-2)
							{
								existsNext=true;
							}
							
							
							if(existsNext)								
							{
								this.tiles[((Integer)this.litOrder.get(litOrder.indexOf(offset)+1)).intValue()].selected=true;								
								
							}
							
							
							
							this.tiles[offset].hinted=false;
							
						}
					}
					else
					{
						// shrinking tile
						this.tiles[offset].fillProgress-= Math.round(40.0f * deltaTime / 700.0f);
						this.tiles[offset].alpha-= Math.round(64.0f * deltaTime / 700.0f);

						frameWidth = this.tiles[offset].fillProgress;
						frameH = this.tiles[offset].alpha;

						// Shrunk to 25 by 40, the tile is unlocked and from then on drawn with its
						// glyph in the row.
						if ((frameWidth <= 25.0f) && (frameH <= 40.0f))
						{
							this.tiles[offset].fillProgress= 1.0f;
							this.tiles[offset].alpha = 1.0f;
							this.tiles[offset].hinted = true;
							this.tiles[offset].locked = false;
						}
					}

				}
			}

			boolean foundLockedTile = false;

			for (i = 0; i < this.tiles.length; i++)
			{
				if (this.tiles[i].locked)
				{
					foundLockedTile = true;
					break;
				}
			}

			// With no locked tile left, including after a reset that locked none, the cycle
			// restarts once 1500 ms pass.
			if (!foundLockedTile)
			{
				this.completedElapsed += deltaTime;
				if (this.completedElapsed > 1500L)
				{
					resetTiles();
				}
			}
		}
	}
	
	@Override
	public final void onDraw(final Canvas canvas) {
				
		if (loading) {		
			canvas.drawBitmap(loadingBitmap, 0.0f, 0.0f, null);
			
		} else {
			
			// Recycles the loading bitmap on the first frame after loading.
			if(!bitmapRecycled){
				loadingBitmap.recycle();
				bitmapRecycled=true;
			}

			
			prevFrameTime = frameStartTime;
			frameStartTime = System.currentTimeMillis();
			frameDelta = frameStartTime-prevFrameTime;

			// 302 switches to the game and 303 to the menu; the old reference is dropped and
			// System.gc is requested before the new images load, and message 4 goes to the
			// activity's handler after each switch.
			switch (ScreenState.current) {
			case 302:
				currentScreen = null;
				System.gc();	
				
				gameScreen.loadImages();
				menuScreen.unload();
				
				currentScreen = gameScreen;	
				
				currentScreen.onCreate(getContext());
				
				WordFillActivity.getGame().sendEmptyMessage(4);
				break;
			case 303:		
				currentScreen = null;
				System.gc();
				
				menuScreen.load();
				gameScreen.releaseImages();
				
				currentScreen = menuScreen;
				
				WordFillActivity.getGame().sendEmptyMessage(4);
				break;
			}
			// Resetting to 301 makes each switch happen on one frame only.
			ScreenState.current = 301;
			
			currentScreen.setStartTime(frameDelta);
			currentScreen.onDraw(canvas);
				
		}	
		//draw popup
		GameGraphics.drawPopup(canvas);
		
		// While GameScreen.enabled is false or the orientation reports 67 or 68, each frame sleeps
		// 200 ms.
		if (!GameScreen.enabled || GameScreen.getOrientation() == 67 || GameScreen.getOrientation() == 68)
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// If the render thread is in a timed wait, such as Thread.sleep, it is interrupted so it
		// wakes early.
		if(surfaceThread.getState()==Thread.State.TIMED_WAITING){
			surfaceThread.interrupt();
		}
		
		// Read once: the render thread sets currentScreen to null while it switches screens.
		final com.ralrozo.an.draw.GameScreen screen = currentScreen;
		if(!loading && screen !=null)
		{
			screen.onTouchEvent(event);			
		}
		
		// Every event is reported as handled.
		return true;
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
			final int height) {

	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		surfaceThread.holder = holder;

		// Unpaused on every creation; surfaceDestroyed pauses it again.
		surfaceThread.setPaused(false);
		// Both threads start only when the activity is not paused, and only on the first creation:
		// Thread.start may be called once per Thread object.
		if (!WordFillActivity.paused && surfaceThread.getState() == Thread.State.NEW)
		{
			surfaceThread.setRunning(true);
			backgroundThread.schedule();
			surfaceThread.start();
			backgroundThread.start();
		}

	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		surfaceThread.setPaused(true); // pause thread
	}
}
