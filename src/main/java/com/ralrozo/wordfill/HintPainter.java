/*
 * Draws the tutorial hint overlay: a hand bitmap near the hinted cell plus a nine-patch box whose
 * instruction text depends on the hint type. drawHand keeps the hand on the hint cell and pulses
 * its size, shrinking toward a base size and then growing to 1.5 times it. animateHand instead
 * draws the hand one column aside and slides it up and down by up to two cell heights, always with
 * the swipe text. Both advance their animation once per call by amounts scaled with
 * GameScreen.getStartTime(), so the animation state lives in fields between frames.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.ralrozo.an.draw.GameGraphics;

public final class HintPainter {
	Paint textPaint;
	PulseTextPainter pulsePainter;
	/**
	 * The hinted cell is static, so all instances share one hint position.
	 */
	static int hintRow;
	static int hintCol;
	static boolean hintShown;
	/**
	 * Starts at twice the base size, so the first drawHand shrinks from 2× before settling
	 * into the 1× to 1.5× cycle.
	 */
	float pulseWidth = GameScreen.toPixelWidth(55) * 2;
	float pulseHeight = GameScreen.toPixelHeight(75) * 2;
	/**
	 * True while drawHand is shrinking the hand; it flips at each size bound.
	 */
	boolean expanding = true;
	NinePatchDrawable background;
	/**
	 * Pixel offset added to the hand's y in animateHand, kept between -2 and +2 cell heights.
	 */
	float handOffset = 1F;
	/**
	 * When true, animateHand decreases handOffset, which moves the hand upward on screen.
	 */
	boolean movingRight = true;

	public HintPainter(Context context) {
		// One nine-patch is reused for every text box; it is re-bounded before each draw.
		background = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.g_time_back_frame);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(GameScreen.toPixelWidth( 14 ));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(200, 255, 222));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setShadowLayer(GameScreen.scaleWidth(1), GameScreen.scaleWidth(1), GameScreen.scaleHeight(1), Color.BLACK);
		pulsePainter = new PulseTextPainter();
	}

	/**
	 * Draws hint instruction text at the appropriate location based on hint type.
	 */
	private void drawHintText(Canvas canvas, byte hintType) {
		// Type 0 asks for a tap on the hinted cell, type 1 asks for a vertical swipe, and type 2
		// asks for a tap on the pending letter; any other value draws nothing.
		switch (hintType) {
		case 0:
			float drawHeight;
			// Puts the box three rows below the hinted row in the top half, otherwise two rows
			// above it; e.g. gridRows 10 and hintRow 7 give top = boardTop + 5 × cellHeight.
			if (hintRow < (GameScreen.gridRows / 2)) {
				drawHeight = GameScreen.boardTop
						+ (hintRow + 3) * GameScreen.cellHeight;
			} else {
				drawHeight = GameScreen.boardTop
						+ (hintRow - 2) * GameScreen.cellHeight;
			}
			Rect bounds = new Rect(GameScreen.toPixelWidth( 40 ),
					Math.round(drawHeight),
					GameScreen.toPixelWidth( 250 ),
					Math.round(drawHeight
							+ GameScreen.toPixelHeight( 42 )));
			background.setBounds(bounds);
			background.draw(canvas);
			// An unrevealed cell shows '?', so the text names '?' until the answer letter is
			// visible.
			if (!GameScreen.tiles[hintRow][hintCol].revealed) {
				canvas.drawText("Tap on '?' as finger shows...",
						bounds.left + (bounds.right - bounds.left) / 2F,
						bounds.top + textPaint.getTextSize() * 1.7F, textPaint);
			} else {
				canvas.drawText( "Tap on '"
						+ GameScreen.tiles[hintRow][hintCol].answerLetter + "' as finger shows...",
						bounds.left + (bounds.right - bounds.left) / 2F,
						bounds.top + textPaint.getTextSize() * 1.7F, textPaint);
            }
			break;
		case 1:
				// Unlike type 0, the box goes three rows above in the lower half and is taller (54
				// vs 42), because it holds two lines.
				if ( hintRow < ( GameScreen.gridRows / 2 ) ) {
					drawHeight = GameScreen.boardTop
							+ (hintRow + 3) * GameScreen.cellHeight;
				} else {
					drawHeight = GameScreen.boardTop
							+ (hintRow - 3) * GameScreen.cellHeight;
				}
				bounds = new Rect(GameScreen.toPixelWidth(50),
						Math.round(drawHeight),
						GameScreen.toPixelWidth(230),
						Math.round(drawHeight
								+ GameScreen.toPixelHeight(54)));
				background.setBounds(bounds);
				background.draw(canvas);
				canvas.drawText("Swipe Vertically",
						bounds.left + (bounds.right - bounds.left) / 2F,
						bounds.top + 1.4F * textPaint.getTextSize(), textPaint);
				// yMid holds the box's horizontal centre x.
				float yMid = bounds.left + (bounds.right - bounds.left) / 2F;
				// Shifted left by half the width of a sample quoted letter, so the phrase and the
				// pulsing letter are centred as a pair.
				canvas.drawText("and select ",
						bounds.left + (bounds.right - bounds.left) / 2F
								- pulsePainter.measure("'W'") / 2F, bounds.top+2.8f*textPaint.getTextSize(), textPaint);
				// Centring the letter half the phrase width right of centre puts its left edge at
				// the phrase's end when it is as wide as 'W'.
				float offsetX = yMid + textPaint.measureText("and select ") / 2F;
				pulsePainter.drawPulse(canvas, "'"+GameScreen.tiles[hintRow][hintCol].letter+"'", offsetX, bounds.top + 2.4F * pulsePainter.paint.getTextSize());

			break;
		case 2:
				if ( hintRow < ( GameScreen.gridRows / 2 ) ) {
					drawHeight = GameScreen.boardTop
							+ (hintRow + 3) * GameScreen.cellHeight;
				} else {
					drawHeight = GameScreen.boardTop
							+ (hintRow - 2) * GameScreen.cellHeight;
				}
				bounds = new Rect(GameScreen.toPixelWidth(40),
						Math.round(drawHeight),
						GameScreen.toPixelWidth(190),
						Math.round(drawHeight
								+ GameScreen.toPixelHeight(42)));
				background.setBounds(bounds);
				background.draw(canvas);
				yMid = bounds.left + (bounds.right - bounds.left) / 2F;
				canvas.drawText("Tap over ",
						bounds.left + (bounds.right - bounds.left) / 2F
								- pulsePainter.measure("'W'") / 2F, bounds.top + textPaint.getTextSize() * 1.7F, textPaint);
				offsetX = yMid + textPaint.measureText("Tap over ") / 2F;
				// Type 2 names the static pending letter from WordGridView rather than the tile at
				// the hint cell.
				pulsePainter.drawPulse(canvas, "'"+WordGridView.pendingLetter+"'", offsetX, bounds.top + 1.6F * pulsePainter.paint.getTextSize());
			
			break;
		default:
			break;
		}
	}

	public final void animateHand( Canvas canvas ) {
		// The hand sits one column right of the hint in the left half and one column left in the
		// right half.
		if (HintPainter.hintCol < (GameScreen.gridCols / 2)) {
			GameGraphics.drawBitmap(canvas, R.drawable.g_hint_hand,
					(hintCol + 1) * GameScreen.cellWidth,
					GameScreen.boardTop + (hintRow + 0.3F)
							* GameScreen.cellHeight + handOffset);
		} else {
			GameGraphics.drawBitmap(canvas, R.drawable.g_hint_hand,
					(hintCol - 1) * GameScreen.cellWidth,
					GameScreen.boardTop + (hintRow + 0.3F)
							* GameScreen.cellHeight + handOffset);
		}
		if (movingRight) {
			// The hand moves 4 cell heights per 1500 time units; e.g. cellHeight 50 and
			// getStartTime 30 give a step of 4 px. Past -2 cells it is clamped and reverses.
			handOffset -= GameScreen.cellHeight * 4.0F * GameScreen.getStartTime() / 1500.0F;
			if (handOffset < GameScreen.cellHeight * -2.0F) {
				movingRight = false;
				handOffset = GameScreen.cellHeight * -2.0F;
			}
		} else {
			handOffset += GameScreen.cellHeight * 4.0F * GameScreen.getStartTime() / 1500.0F;
			if (handOffset > GameScreen.cellHeight * 2.0F) {
				movingRight = true;
				handOffset = GameScreen.cellHeight * 2.0F;
			}
		}
		// The moving hand is only used with the swipe hint, so the type is fixed at 1.
		drawHintText(canvas, (byte) 1);
	}

	public final void drawHand(Canvas canvas, byte hintType) {
		float col = hintCol;
		GameGraphics.drawBitmapFiltered(canvas, R.drawable.g_hint_hand, GameScreen.cellWidth
        		* col, (hintRow+0.3F)*GameScreen.cellHeight+GameScreen.boardTop, pulseWidth, pulseHeight, true);
		if(expanding){
			// The hand shrinks by one base width per 1200 time units and grows per 800, so growing
			// is faster; e.g. a base of 110 px and a time of 24 shrink it by 2.2 px.
			pulseWidth -= GameScreen.toPixelWidth(55) * GameScreen.getStartTime() / 1200.0F;
			pulseHeight -= (GameScreen.toPixelWidth(75) * GameScreen.getStartTime() / 1200.0F);
			// The shrink phase ends when either dimension falls below base size; both are then
			// clamped and growth starts.
			if ( pulseWidth < GameScreen.toPixelWidth( 55 )
					|| pulseHeight < GameScreen.toPixelHeight( 75 ) ) {
				pulseWidth = GameScreen.toPixelWidth(55);
        		pulseHeight = GameScreen.toPixelWidth(75);
        		expanding = false;
        	}
        } else {
			pulseWidth += GameScreen.toPixelWidth(55) * GameScreen.getStartTime() / 800.0F;
			pulseHeight += (GameScreen.toPixelWidth(75) * GameScreen.getStartTime() / 800.0F);
			// Growth stops at 1.5 times the base size, which restarts the shrink.
			if ( pulseWidth > ( GameScreen.toPixelWidth( 55 ) * 1.5F )
					|| pulseHeight > ( 1.5 * GameScreen.toPixelHeight( 75 ) ) ) {
        		pulseWidth = GameScreen.toPixelWidth(55) * 1.5F;
        		pulseHeight = GameScreen.toPixelWidth(75) * 1.5F;
				expanding = true;
        	}
        }
		drawHintText( canvas, hintType );
    }
}
