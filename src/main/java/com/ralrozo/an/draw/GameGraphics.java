/*
 * Keeps a static cache of decoded resource bitmaps keyed by resource id, plus one centered text
 * popup, and draws both onto a Canvas the caller supplies. init must run first: it creates the
 * cache, the paints and the popup list, and sizes everything through GameScreen, so the screen
 * size has to be set before it. The load methods decode into the cache. The draw methods only read
 * it, and all but drawBitmapRegionWithPaint check that the id is cached before drawing. getBitmap
 * reloads entries that are missing or recycled. showPopup wraps a message and lays out its
 * rectangle; drawPopup then paints it each frame until 2.5 seconds pass or hidePopup is called.
 */
package com.ralrozo.an.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameGraphics {
	
	/**
	 * Plain paint for unfiltered bitmap draws; filteredPaint below enables bitmap filtering so
	 * stretched images are smoothed.
	 */
	private static Paint bitmapPaint;
	private static Paint filteredPaint;
	private static Paint textPaint;
	private static Paint popupBackgroundPaint;
	private static Paint borderPaint;
	/**
	 * Pixel height of the glyph "A" at the popup text size, used as the unit for line spacing and
	 * padding.
	 */
	private static int textHeight;
	private static RectF popupRect;
	/**
	 * Wrapped popup lines, rebuilt by showPopup and cleared by hidePopup; popupStartTime drives
	 * the 2500 ms timeout in drawPopup.
	 */
	static List popupLines;
	private static long popupStartTime;
	private static boolean popupVisible;
	
	/**
	 * Maps an Integer resource id to its Bitmap; a failed decode stores null under the id, so a
	 * present key does not guarantee a drawable bitmap.
	 */
	private static HashMap bitmapCache;
	private static Context context;
	
	public static void init(Context ctx)
	{
		bitmapCache = new HashMap();
		
		context = ctx;
		bitmapPaint = new Paint();
		
		filteredPaint = new Paint();
		filteredPaint.setFilterBitmap(true);
		
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		// Sizes are in 320x480 design units turned into pixels by GameScreen, e.g. 2 units on a
		// 640-wide screen give a 4-pixel stroke.
		borderPaint.setStrokeWidth(GameScreen.toPixelWidth(2.0f));
		borderPaint.setColor(Color.rgb(0, 12, 26));
		borderPaint.setAntiAlias(true);
		
		popupBackgroundPaint = new Paint();
		popupBackgroundPaint.setColor(Color.rgb(0, 102, 255));
		
		textPaint = new Paint();
		textPaint.setTextSize(GameScreen.toPixelWidth(15.0f));
		textPaint.setShadowLayer(GameScreen.toPixelWidth(1.0f), GameScreen.toPixelWidth(1.0f), GameScreen.toPixelHeight(1.0f), Color.BLACK);
		textPaint.setColor(Color.rgb(255, 244, 205));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		Rect bounds = new Rect();
		// Measured once here, so text height does not change with the screen size afterwards.
		textPaint.getTextBounds("A", 0, 1, bounds);
		textHeight = Math.abs(bounds.bottom - bounds.top);
		
		popupVisible = false;
		popupLines = new ArrayList();

		popupRect = new RectF();
	}
	
	public static void drawPopup(Canvas canvas) {
		if (popupVisible)
		{
			// Fill first, then the stroke on the same rounded rect, so the border sits on top of
			// the background.
			canvas.drawRoundRect(popupRect, GameScreen.toPixelWidth(6.0f), GameScreen.toPixelHeight(6.0f), popupBackgroundPaint);
			
			canvas.drawRoundRect(popupRect, GameScreen.toPixelWidth(6.0f), GameScreen.toPixelHeight(6.0f), borderPaint);
			
			// Line step is textHeight plus a 5-unit gap; with textHeight 20 and a 10-pixel gap,
			// the step is 30 and the first baseline is top + 30 + 20 - 10 = top + 40.
			int lineY = (textHeight + GameScreen.toPixelHeight(5.0f));
			int heightStart = Math.round(popupRect.top + lineY + textHeight - GameScreen.toPixelHeight(5.0f));
			
			for (int i = 0; i < popupLines.size(); i ++)
			{
				// Text is center aligned, so each line is drawn at the horizontal middle of the
				// screen.
				canvas.drawText((String)popupLines.get(i), GameScreen.getScreenWidth() / 2.0f, heightStart, textPaint);
				heightStart += lineY;
			}
			
			// The timeout is checked only after drawing, so the frame on which it expires still
			// shows the popup.
			if (System.currentTimeMillis() - popupStartTime >= 2500)
			{
				popupVisible = false;
			}
		}
		
	}
	
	public static void drawBitmap(Canvas canvas, int imageId, float x, float y) {
		// An id that was never loaded is silently skipped; drawing never triggers a load.
		if (bitmapCache.containsKey(imageId))
		{
			canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), x, y, bitmapPaint);
		}
	}
	
	public static void drawBitmapScaled(Canvas canvas, int imageId, float screenX, float screenY, float width, float height) {
		if (bitmapCache.containsKey(imageId))
		{
			// The whole bitmap is the source, stretched to width by height at (screenX, screenY).
			Rect rSrc = new Rect(0, 0, ((Bitmap)bitmapCache.get(imageId)).getWidth(), ((Bitmap)bitmapCache.get(imageId)).getHeight());
			RectF rDst = new RectF(screenX, screenY, screenX + width, screenY + height);
			canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, bitmapPaint);
		}
	}

	public static void drawBitmapRegion(Canvas canvas, int imageId, float screenX, float screenY, float width, float height, int textureX,
			int textureY, int textureWidth, int textureHeight) {
		if (bitmapCache.containsKey(imageId))
		{
			// The texture rectangle is in bitmap pixels and is stretched into a screen rectangle
			// of the given width and height.
			Rect rSrc = new Rect(textureX, textureY, textureX + textureWidth, textureY + textureHeight);
			RectF rDst = new RectF(screenX, screenY, screenX + width, screenY + height);
			canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, bitmapPaint);
		}
	}
	
	public static void drawBitmapRegionWithPaint(Canvas canvas, int imageId, float screenX, float screenY, float width, float height, int textureX,
			int textureY, int textureWidth, int textureHeight, Paint paint) {
		
		Rect rSrc = new Rect(textureX, textureY, textureX + textureWidth, textureY + textureHeight);
		RectF rDst = new RectF(screenX, screenY, screenX + width, screenY + height);
		// The paint is supplied by the caller.
		canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, paint);
	}

	public static void drawBitmapFiltered(Canvas canvas, int imageId, float x, float y, float width, float height, boolean filter) {
		if (bitmapCache.containsKey(imageId))
		{
			Rect rSrc = new Rect(0, 0, ((Bitmap)bitmapCache.get(imageId)).getWidth(), ((Bitmap)bitmapCache.get(imageId)).getHeight());
			RectF rDst = new RectF(x, y, x + width, y + height);
			if (filter)
				canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, filteredPaint);
			else
				canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, bitmapPaint);
		}
	}
	
	public static void showPopup(String message)
	{
		// A blank message leaves any current popup and its timer untouched.
		if (message.trim().length() == 0)
			return;
		popupLines.clear();
		popupVisible = true;
		popupStartTime = System.currentTimeMillis();
		String[] tokens = message.split(" ");
		String linetemp = "";
		
		for (int i = 0; i < tokens.length; i++)
		{
			// Greedy wrap against 275 design units: a token that fits is appended with a trailing
			// space; otherwise the current line is closed and the token starts the next one.
			if (textPaint.measureText(linetemp + tokens[i]) < GameScreen.toPixelWidth(275.0f))
			{
				linetemp += tokens[i] + " ";
			}
			else
			{
				popupLines.add(linetemp);
				linetemp = tokens[i] + " ";
			}
		}
		
		// If no line ever overflowed, the untouched message becomes the single line.
		if (popupLines.size() == 0)
		{
			popupLines.add(message);
		}
		else
		{
			// The leftover partial line is added unless it is blank or equal to a line already in
			// the list.
			if (linetemp.trim().length() != 0 && !popupLines.contains(linetemp))
				popupLines.add(linetemp);
		}
		
		int totalHeight = 0;
		int maxWidth = 0;
		
		for (Iterator iterator = popupLines.iterator(); iterator.hasNext();)
		{
			String line = (String) iterator.next();
			totalHeight += textHeight + GameScreen.toPixelHeight(5.0f);
			if (textPaint.measureText(line) > maxWidth)
			{
				maxWidth = Math.round(textPaint.measureText(line));
			}
		}
		
		// Per line the loop adds textHeight plus the gap; dropping the final gap and adding one
		// textHeight gives, for 3 lines of 20 plus 10, 90 - 10 + 20 = 100.
		totalHeight = totalHeight - GameScreen.toPixelHeight(5.0f) + textHeight;
		
		// The box is centered on the widest line with 5 units of side padding; its bottom sits at
		// mid-screen and its top is one extra textHeight above the text block.
		popupRect.left = Math.round(GameScreen.getScreenWidth() / 2.0f - maxWidth / 2.0f) - GameScreen.toPixelWidth(5.0f);
		popupRect.top = (int) GameScreen.getScreenHeight() / 2 - totalHeight - textHeight;
		popupRect.right = Math.round(GameScreen.getScreenWidth() / 2.0f + maxWidth / 2.0f) + GameScreen.toPixelWidth(5.0f);
		popupRect.bottom = (int) GameScreen.getScreenHeight() / 2;
	}
	
	public static boolean isPopupVisible()
	{
		return popupVisible;
	}
	
	/**
	 * Missing or recycled entries are removed and decoded again with loadBitmap's options, so an
	 * image first loaded scaled or as RGB_565 comes back at its decoded size in the default
	 * config.
	 */
	public static Bitmap getBitmap(int imageId)
	{
		Bitmap result = (Bitmap) bitmapCache.get(imageId);
		if (result == null)
		{
			recycleBitmap(imageId);
			loadBitmap(imageId);
		}
		else
		{
			if (result.isRecycled())
			{
				recycleBitmap(imageId);
				loadBitmap(imageId);
			}
		}
		
		return (Bitmap) bitmapCache.get(imageId);
	}
	
	public static void hidePopup()
	{
		popupVisible = false;
		popupLines.clear();
	}
	
	public static void loadBitmap(int id)
	{
		if (!bitmapCache.containsKey(id))
		{
			// inScaled false with inDensity 0 decodes at the resource's own pixel size instead of
			// scaling for screen density; inSampleSize 1 keeps full resolution.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = 1;
			options.inScaled = false;
			options.inDensity = 0;
			Bitmap bitmapFromResource = BitmapFactory.decodeResource(context.getResources(), id, options);
			bitmapCache.put(id, bitmapFromResource);
			
		}
	}
	
	/**
	 * Like loadBitmap, but decodes to RGB_565, which has no alpha and uses 2 bytes per pixel, with
	 * dithering off.
	 */
	public static void loadBitmapRgb(int id)
	{
		if (!bitmapCache.containsKey(id))
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = 1;
			options.inScaled = false;
			options.inDensity = 0;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmapFromResource = BitmapFactory.decodeResource(context.getResources(), id, options);
			bitmapCache.put(id, bitmapFromResource);
			
		}
	}
	
	/**
	 * Decodes at full size, then makes a filtered copy at the rounded width and height; only the
	 * scaled copy is cached.
	 */
	public static void loadScaledBitmap(int id, float width, float height)
	{
		if (!bitmapCache.containsKey(id))
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = 1;
			options.inScaled = false;
			options.inDensity = 0;
			Bitmap bitmapFromResource = BitmapFactory.decodeResource(context.getResources(), id, options);
			bitmapFromResource = Bitmap.createScaledBitmap(bitmapFromResource, Math.round(width), Math.round(height), true);
			
			bitmapCache.put(id, bitmapFromResource);
			
		}
	}
	
	/**
	 * Combines the RGB_565 decode of loadBitmapRgb with the scaled copy of loadScaledBitmap.
	 */
	public static void loadScaledBitmapRgb(int id, float width, float height)
	{
		if (!bitmapCache.containsKey(id))
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = 1;
			options.inScaled = false;
			options.inDensity = 0;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmapFromResource = BitmapFactory.decodeResource(context.getResources(), id, options);
			bitmapFromResource = Bitmap.createScaledBitmap(bitmapFromResource, Math.round(width), Math.round(height), true);
			
			bitmapCache.put(id, bitmapFromResource);
			
		}
	}
	
	/**
	 * Recycled pixels cannot be drawn; removing the entry lets a later load decode the id again.
	 * An entry whose decode failed holds null and is only removed.
	 */
	public static void recycleBitmap(int id)
	{
		if (bitmapCache.containsKey(id))
		{
			if (bitmapCache.get(id) != null)
				((Bitmap)bitmapCache.get(id)).recycle();
			bitmapCache.remove(id);
		}
	}

	/**
	 * Same as drawBitmapRegion, but drawn with the filtering paint for smoother scaling.
	 */
	public static void drawBitmapRegionFiltered(Canvas canvas, int imageId, float screenX, float screenY, float width, float height,
			int textureX, int textureY, int textureWidth, int textureHeight) {
		if (bitmapCache.containsKey(imageId))
		{
			Rect rSrc = new Rect(textureX, textureY, textureX + textureWidth, textureY + textureHeight);
			RectF rDst = new RectF(screenX, screenY, screenX + width, screenY + height);
			canvas.drawBitmap((Bitmap)bitmapCache.get(imageId), rSrc, rDst, filteredPaint);
		}
	}
	
}
