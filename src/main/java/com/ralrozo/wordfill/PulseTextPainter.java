/*
 * Draws text with a paint whose green channel ramps up to 255 and back down to 1, stepping once
 * per drawPulse call by an amount scaled with GameScreen.getStartTime().
 */
package com.ralrozo.wordfill;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;


/**
 * Renders text whose color pulses while it is drawn.
 */
public final class PulseTextPainter {
	Paint paint = new Paint();
	int alpha;
	boolean rising;

	public PulseTextPainter() {
        paint.setAntiAlias(true);
        paint.setTextSize(GameScreen.toPixelWidth(17));
        paint.setTextAlign(Paint.Align.CENTER);
        alpha = 100;
        rising = true;
        paint.setColor(Color.rgb(255, alpha, 222));
	}

	public final float measure(String text) {
		return paint.measureText(text);
	}

	public final void drawPulse(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, paint);
        // The colour changes after the text is drawn, so each call shows the colour computed on
        // the previous call.
        if(rising){
			// The step is getStartTime × 1.2, rounded; e.g. 25 gives 30.
			alpha += Math.round( GameScreen.getStartTime() * 30.0F / 25.0F );
			if ( alpha > 255 ) {
				alpha = 255;
				rising = false;
            }
        } else {
			alpha -= Math.round( GameScreen.getStartTime() * 30.0F / 25.0F );
			if ( alpha <= 0 ) {
				alpha = 1;
				rising = true;
            }
        }
        // Blue is 155 here but 222 in the constructor, so only the first draw uses 222.
        paint.setColor(Color.rgb(255, alpha, 155));
	}
}
