/*
 * Keeps the running score in static fields shared by every instance, and sets up the paints and
 * pixel positions for a score title and value in the BRLNSR.TTF font. The constructor resets that
 * static state, so building a new board clears the previous score. resetScore and updateScore both
 * first carry score into shownScore when it is larger and set scoreUpdated. updateScore scales
 * each word by the time-based factor from getMultiplier.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;


public final class ScoreBoard
{
	Paint titlePaint;
    int titleX;
    int titleY;
    int valueX;
    int valueY;

    Paint valuePaint;
    
    String summaryText;

   	private final int letterGap = 6;
   	private final int wordGap = 10;
   	int pad;
    static int shownScore = 0;
    static int score = 0;
    static int pointsGained;
    static boolean scoreUpdated = false;
    
	public ScoreBoard(Context mContext)
	{
		shownScore = 0;
		score = 0;
		pointsGained = 10000;
		scoreUpdated = false;

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        
        titleX = GameScreen.toPixelWidth(231.0f);
        titleY = GameScreen.toPixelHeight(44);
        valueX = GameScreen.toPixelWidth(293.0f);
        valueY = GameScreen.toPixelHeight(39.0f);

        titlePaint = new Paint();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(GameScreen.toPixelWidth(20.0f));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        Typeface mFace = Typeface.createFromAsset(mContext.getAssets(), "BRLNSR.TTF");
        titlePaint.setTypeface(mFace);
        titlePaint.setAntiAlias(true);
        
        valuePaint = new Paint();
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(GameScreen.toPixelWidth(17.0f));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        valuePaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "BRLNSR.TTF"));
        valuePaint.setAntiAlias(true);
	}

	/**
	 * Returns 1 to 30. Untimed, it starts at 30 and loses one for every 10 units of limit. limit
	 * is the elapsed round time (roundStart minus remaining) less 6 per highlight, or 6 per target
	 * word while paused. For example, roundStart 120, 60 remaining and 2 highlights give limit 48
	 * and 30 - 4 = 26. Timed, it scales the remaining time onto 0..30, so 45 of 90 left gives 15.
	 */
	public static int getMultiplier() {
		int points = 6;
		int keep = 30;
		float limit = WordBoard.roundStart - CountdownClock.getRemaining() - (!CountdownClock.paused ? GameScreen.highlights.size() : WordBoard.targetWords.size()) * points;
		if(!WordBoard.timedMode) {
			keep = 30 - (int)(limit / 10.0f);
		} else {
			keep = Math.round(CountdownClock.getRemaining() * (30.0f / WordBoard.roundStart));
		}
		// The clamp keeps the result in 1..30, so it is never zero and the divisions by
		// getMultiplier in updateScore cannot divide by zero.
		if(keep > 30) keep = 30;
		else if(keep <= 0) keep = 1;

		return keep;
	}

	/**
	 * shownScore keeps the larger of the two. score restarts 10000 above it.
	 */
	public static void resetScore() {
		if(score > shownScore)
			shownScore = score;

		scoreUpdated = true;
		score = shownScore + 10000;
		pointsGained = 10000;
	}
	
	/**
	 * score becomes shownScore + rate * word length * multiplier + points, where the rate depends
	 * on grid rows. For example, the default rate 81, a 5-letter word and multiplier 20 give 8100
	 * + points. summaryText shows this as "multiplier x base + points".
	 */
	public final void updateScore(int points, String singular) {
		int sbonus;
		if(score > shownScore)
			shownScore = score;
		
		scoreUpdated = true;
		
		sbonus = shownScore;
		int length = singular.length();

		// Fewer rows give a higher rate per letter, from 132 at 8 rows down to 63 at 12. Ten rows
		// and any unlisted count use 81.
		switch(GameScreen.gridRows) {
		case 8:
			sbonus += 132 * length * ScoreBoard.getMultiplier();
			break;
		case 9:
			sbonus += 104 * length * ScoreBoard.getMultiplier();
			break;
		case 11:
			sbonus += 73 * length * ScoreBoard.getMultiplier();
			break;
		case 12:
			sbonus += 63 * length * ScoreBoard.getMultiplier();
			break;
		default:
			sbonus += 81 * length * ScoreBoard.getMultiplier();
			break;
		}

		sbonus += points;
		score = sbonus;

		int gain = score - shownScore;

		int multiplier = getMultiplier();
		pointsGained = gain;
		if(points == 0) {
			// Dividing the gain by the multiplier recovers the base. With multiplier 20, a
			// 5-letter word at rate 81 and 50 points, the gain is 8150, and (8150 - 50) / 20 = 405
			// shows as "20 x 405 + 50".
			summaryText = multiplier + " x " + (gain / getMultiplier());
		} else {
			summaryText = multiplier + " x " + ((gain - points) / getMultiplier()) + " + " + points;
			
		}
	}
}
