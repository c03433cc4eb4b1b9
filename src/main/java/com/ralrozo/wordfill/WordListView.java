/*
 * Scrolling list of target words on a board panel; tapping a word opens its dictionary page.
 * reset() starts the open animation, and the draw methods both render and advance their positions
 * by GameScreen.getStartTime(). onTouch scrolls scrollY from raw events and feeds a
 * GestureDetector whose onSingleTapUp starts a lookup; that lookup's progress dialog, result
 * dialog, timeout task and web client share fetchFailed to decide whether the result appears.
 */
package com.ralrozo.wordfill;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.GameButton;
import com.ralrozo.an.draw.GameGraphics;
import com.ralrozo.an.draw.GameScreen;

import java.util.Timer;

public final class WordListView implements GestureDetector.OnGestureListener
{
	GestureDetector gestureDetector;
	
	/**
	 * Drawn board height in pixels: grows from 1 to toPixelHeight(230) while opening and shrinks
	 * to no less than 1 while closing.
	 */
	float boardHeight;
	boolean animatingOpen;
	boolean animatingClose;
	boolean opened;
	Paint textPaint;
	Paint notePaint;
	float panelY;
	/**
	 * Baseline of the first word; listTop, set equal to it only in reset(), marks the top of the
	 * visible window.
	 */
	float scrollY;
	float listTop;
	
	
	boolean ready;
	GameButton skipButton;
	float lastTouchY;
	float hintY;
	/**
	 * Set by a timeout or a cancel and cleared when a lookup starts; while true the result dialog
	 * is not shown.
	 */
	boolean fetchFailed;
	boolean momentum;
	boolean moved;
	
	public WordListView(Context context)
	{
		skipButton = new GameButton(context, R.drawable.g_hs_skip, 0);
		skipButton.init();
		skipButton.setListener(new SkipButtonListener(this));
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(GameScreen.toPixelWidth(18));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(200, 33, 35));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setShadowLayer(GameScreen.scaleWidth(1), GameScreen.scaleWidth(1), GameScreen.scaleHeight(1), Color.BLACK);

		notePaint  = new Paint();
		notePaint.setAntiAlias(true);
		notePaint.setTextSize(GameScreen.toPixelWidth(14));
		notePaint.setTextAlign(Paint.Align.CENTER);
		notePaint.setColor(Color.rgb(170, 170, 170));
		notePaint.setTypeface(Typeface.DEFAULT_BOLD);
		notePaint.setShadowLayer(GameScreen.scaleWidth(1), GameScreen.scaleWidth(1), GameScreen.scaleHeight(1), Color.BLACK);
		
		fetchFailed = false;
	}

	/**
	 * Row i spans the 28 units above its baseline scrollY + 28·i. With toPixelHeight returning its
	 * input and scrollY 217, y 200 hits row 0 (189 to 217) and y 230 hits row 1 (217 to 245); a
	 * shared edge picks the upper row, a miss falls back to the first word, and an empty list
	 * gives an empty string.
	 */
	private String wordAt(float pos)
	{
		float itemPos = scrollY;
		
		String str = "";
		if(WordBoard.targetWords.size()>0)
			str = ((WordSelection)WordBoard.targetWords.get(0)).word;
			
		for( int i=0; i < WordBoard.targetWords.size() ; i++ )
		{
			if(pos <= itemPos && pos >= itemPos-GameScreen.toPixelHeight(28))
			{
				str = ((WordSelection)WordBoard.targetWords.get(i)).word;
				break;
			}
			
			itemPos+=GameScreen.toPixelHeight(28);
		}
		
		str = str.toLowerCase();
		return str;
	}
	
	/**
	 * Start state: board height 1 with opening on, skip button at 285, hint at 200, and scrollY
	 * and listTop at 285 minus 68 scaled units.
	 */
	public void reset()
	{
		this.boardHeight = 1.0f;
		this.animatingOpen = true;
		this.opened = false;
		this.panelY = GameScreen.toPixelHeight(285);
		this.ready = false;
		this.hintY = GameScreen.toPixelHeight(200);
		scrollY = panelY - GameScreen.toPixelHeight(68);
		listTop = scrollY;

		skipButton.setBounds(GameScreen.toPixelWidth(100), GameScreen.toPixelHeight(255), GameScreen.toPixelWidth(127), GameScreen.toPixelHeight(42));
	}
	
	/**
	 * A word shows when its baseline lies in [listTop, listTop + 145); rows are 28 apart, so at
	 * most six show, at offsets 0 to 140.
	 */
	public void drawWords(Canvas canvas)
	{
		float itemPos = scrollY;
		for(int i=0; i<WordBoard.targetWords.size(); i++)
		{
			if(itemPos >= listTop && itemPos < (listTop + GameScreen.toPixelHeight(145)))
			{
				float centerx = GameScreen.getScreenWidth()/2.0f;
				String str = ((WordSelection)WordBoard.targetWords.get(i)).word;
				canvas.drawText(str, centerx, itemPos, textPaint);
				canvas.drawLine(centerx-textPaint.measureText(str)/2.0f, itemPos + GameScreen.toPixelHeight(2),
								centerx+textPaint.measureText(str)/2.0f, itemPos + GameScreen.toPixelHeight(2),
								textPaint);
			}
				
			itemPos+=GameScreen.toPixelHeight(28);
		}
		
		if(momentum)
		{
			// Lowest scroll position, e.g. with 10 words: listTop - 280 + 170 = listTop - 110. A list
			// of six words or fewer fits the window, so its lowest position is listTop itself.
			float endPos = Math.min(listTop, listTop - WordBoard.targetWords.size() * GameScreen.toPixelHeight(28) + GameScreen.toPixelHeight(170));
			// Below endPos the list was dragged up past its end, above listTop it was dragged
			// down; each side moves back 5 per frame and stops exactly at its bound, and between
			// them nothing moves while momentum stays set until the next touch down.
			if(scrollY < endPos)
			{
				scrollY += GameScreen.toPixelHeight(5);
				if(scrollY > endPos)
				{
					momentum = false;
					scrollY = endPos;
				}
			}
			else if(scrollY > listTop)
			{
				scrollY -= GameScreen.toPixelHeight(5);
				if(scrollY < listTop)
				{
					momentum = false;
					scrollY = listTop;
				}
			}
		}
	}
	
	public void drawButton(Canvas canvas, float finalPanelY)
	{
		skipButton.draw(canvas);
		// With unscaled units, panelY moves by (finalPanelY − 255) × getStartTime()/600 per call
		// and is clamped only above: from 285 toward 300 it grows by 45 × getStartTime()/600 each
		// time and stops at 300.
		panelY += (finalPanelY-GameScreen.toPixelHeight(255))* GameScreen.getStartTime()/600.0f;
		if(panelY > finalPanelY)
			panelY = finalPanelY;
		skipButton.reveal(GameScreen.toPixelWidth(100), Math.round(panelY));
	}
	
	public void drawBoardAnim(Canvas canvas, float centerX, float panelHeight)
	{
		if(animatingOpen)
		{
			// srcHeight turns half the drawn height into rows of the 230-row source: with
			// toPixelHeight(230) = 460 and boardHeight 200 it is 100·230/460 = 50, so the two
			// strips take source offsets 0 and 180, each 50 rows high, placed at panelHeight − 100
			// and panelHeight.
			int srcHeight = Math.round(boardHeight/2.0f*230.0f/(float)GameScreen.toPixelHeight(230));
			GameGraphics.drawBitmapRegion(canvas, R.drawable.g_wikiboard,
					centerX, panelHeight - boardHeight/2.0f,
					GameScreen.toPixelWidth(250), Math.round(boardHeight/2.0f),
					0, 0,
					250, srcHeight);
			
			srcHeight = 230 - srcHeight;
			GameGraphics.drawBitmapRegion(canvas, R.drawable.g_wikiboard,
					centerX, 0+panelHeight,
					GameScreen.toPixelWidth(250), Math.round(boardHeight/2.0f),
					0, srcHeight,
					250, 230-srcHeight);
			
			boardHeight += (GameScreen.toPixelHeight(230)*GameScreen.getStartTime()/600.0f);
			if(boardHeight > GameScreen.toPixelHeight(230))
			{
				boardHeight = GameScreen.toPixelHeight(230);
				opened = true;
				ready = true;
			}
		}
		else
		if(animatingClose)
		{
			int srcHeight = Math.round(boardHeight/2.0f*230.0f/(float)GameScreen.toPixelHeight(230));
			GameGraphics.drawBitmapRegion(canvas, R.drawable.g_wikiboard,
					centerX, panelHeight - boardHeight/2.0f,
					GameScreen.toPixelWidth(250), boardHeight/2.0f, 
					0, 0, 
					250, srcHeight);
			
			srcHeight = 230 - srcHeight;
			GameGraphics.drawBitmapRegion(canvas, R.drawable.g_wikiboard,
					centerX, 0+panelHeight,
					GameScreen.toPixelWidth(250), boardHeight/2.0f,
					0, srcHeight,
					250, 230-srcHeight);
			
			// Closing runs at /400, 1.5 times the opening rate, and sets no flag on reaching 1.
			boardHeight -= GameScreen.toPixelHeight(230)*GameScreen.getStartTime()/400.0f;
			if(boardHeight<= 1)
				boardHeight = 1;
		}
	}
	
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3)
	{
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3)
	{
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Lookups run only while CountdownClock.paused is set and the orientation is 65; a hit
		// needs x within half the word's width of center and y from one row above listTop to
		// listTop + 145.
		if(CountdownClock.paused && GameScreen.getOrientation() == 65)
		{
			float x = e.getX();
			float y = e.getY();
			
			float len = textPaint.measureText(wordAt(y));
			float centerX = GameScreen.getScreenWidth()/2.0f;
			boolean xPicked = false;
			if( x > (centerX-len/2.0f) && x < (len/2.0f+centerX))
				xPicked = true;
			
			boolean validSpot = false;
			if(y >= listTop-GameScreen.toPixelHeight(28) && y < listTop+GameScreen.toPixelHeight(145)
					&& xPicked)
				validSpot = true;
			
			if(validSpot)
			{
				float touchY = e.getY();
				
				final ProgressDialog progressDialog = new ProgressDialog(Board.instance.context);
				// Cleared for each lookup so an earlier timeout or cancel does not hide this
				// result.
				fetchFailed = false;
				String word = wordAt(touchY);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Board.instance.context);
                builder.setTitle(word);

                WebView wv = new WebView(Board.instance.context);
                wv.loadUrl("http://en.m.wiktionary.org/wiki/" + word );
                builder.setView(wv);
                builder.setNegativeButton("Close", new CloseDialogListener(this));

                final AlertDialog dialog = builder.create();
                
                // The client needs the created dialog to show it when the page finishes, so it is
                // attached after create().
                wv.setWebViewClient(new MeaningWebClient(this, progressDialog, dialog));
                progressDialog.setCancelable(true);
				progressDialog.setMessage("Fetching meaning for the word '"+word.toUpperCase()+"' ...");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				
    			final Timer fetchTimer = new Timer();
    			// After 20000 ms the task dismisses a still-showing progress dialog and sets
    			// fetchFailed, then cancels this timer.
    			fetchTimer.schedule(new FetchTimeoutTask(this, progressDialog, fetchTimer), 20000L);
                progressDialog.setOnCancelListener(new CancelFetchListener(this, dialog));
			}
		}

		return true;
	}

	public boolean onTouch(MotionEvent e)
	{
		// Down stops momentum and passes code 6 to the skip button, up passes code 5 and starts
		// momentum only after a drag, and move shifts scrollY by the finger's travel since the
		// last event.
		if(e.getAction() == MotionEvent.ACTION_DOWN)
		{
			lastTouchY = e.getY();
			skipButton.onTouch((int)e.getX(), (int)e.getY(), 6);
			momentum = false;
			moved = false;
		}

		if(e.getAction() == MotionEvent.ACTION_UP)
		{
			skipButton.onTouch((int)e.getX(), (int)e.getY(), 5);
			if(moved)
				momentum = true;
		}
		
		if(e.getAction() == MotionEvent.ACTION_MOVE)
		{
			moved = true;
			
			scrollY += (e.getY()-lastTouchY);
			lastTouchY = e.getY();
		}
		
		// Every event, including those handled above, also goes to the detector so that taps reach
		// onSingleTapUp.
		if(gestureDetector == null)
			gestureDetector = new GestureDetector(this);
		
		return gestureDetector.onTouchEvent(e);
	}
	
	public void drawHint(Canvas canvas, float listTop)
	{
		Paint p = textPaint;
		float centerx = GameScreen.getScreenWidth()/2.0f;
		canvas.drawText("TAP ON WORD FOR MEANING", centerx, hintY, p);
		canvas.drawLine(centerx-p.measureText("TAP ON WORD FOR MEANING")/2.0f, hintY + GameScreen.toPixelHeight(2),
						centerx+p.measureText("TAP ON WORD FOR MEANING")/2.0f, hintY + GameScreen.toPixelHeight(2),
						p);
		
		canvas.drawText("Note: Some words may not fetch", centerx, hintY+GameScreen.toPixelHeight(18), notePaint);
		canvas.drawText("meaning from online dictionary.", centerx, hintY+GameScreen.toPixelHeight(35), notePaint);
		
		// hintY moves up by (toPixelHeight(230) − listTop) × getStartTime()/600 and stops at the
		// listTop argument, which shadows the field of the same name.
		hintY -= (GameScreen.toPixelHeight(230)-listTop)*GameScreen.getStartTime()/600.0f;
		if(hintY < listTop)
			hintY = listTop;
	}
}
