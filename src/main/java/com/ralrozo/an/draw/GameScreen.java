/*
 * Holds static screen state and service handles, and declares the draw, touch and create callbacks
 * each screen subclass implements. Sizes are written in a 320x480 design space and turned into
 * pixels from the size stored by setScreenSize, which GameGraphics reads in init and while laying
 * out popups. The init methods set up an ad banner manager, the HeyzapLib library and analytics,
 * keeping handles for the getters.
 */
package com.ralrozo.an.draw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;

import com.google.analytics.tracking.android.bm;
import com.heyzap.sdk.HeyzapLib;
import com.ralrozo.an.adlibrary.IGT_Ad_BannerManger;

public abstract class GameScreen {
	
	public static boolean enabled;
	
	private static float screenWidth;
	private static float screenHeight;
	private static long startTime;
	private static int orientation;
	private static String heyzapKey;
	private static IGT_Ad_BannerManger adBannerManager;
	private static bm tracker;
	private static com.google.analytics.tracking.android.ao analyticsTracker;
	
	
	public static void setScreenSize(float width, float height)
	{
		screenWidth = width;
		screenHeight = height;
	}
	
	public static float getScreenWidth()
	{
		return screenWidth;
	}
	
	public static float getScreenHeight()
	{
		return screenHeight;
	}
	
	/**
	 * Scales to the stored width and rounds to nearest by adding 0.5 before truncating, e.g. 15
	 * units on a 480-wide screen give 22.5 + 0.5 = 23 pixels.
	 */
	public static int toPixelWidth(float v)
	{
		return (int) ((v / 320) * screenWidth + 0.5f);
	}
	
	public static int toPixelHeight(float v)
	{
		return (int) ((v / 480) * screenHeight + 0.5f);
	}
	
	/**
	 * Same scaling as toPixelWidth, but unrounded, for callers that need fractional positions.
	 */
	public static float scaleWidth(float v)
	{
		return (v / 320) * screenWidth;
	}
	
	public static float scaleHeight(float v)
	{
		return (v / 480) * screenHeight;
	}
	
	public static int getMarginX()
	{
		// Truncates toward zero, e.g. 0.020833334 of a 480-pixel width gives 10; getMarginY with
		// an 800-pixel height gives 0.0125 * 800 = 10.
		return (int) (0.020833334f * screenWidth);
	}
	
	public static int getMarginY()
	{
		return (int) (0.0125f * screenHeight);
	}
	
	public static void setStartTime(long time)
	{
		startTime = time;
	}
	
	public static long getStartTime()
	{
		return startTime;
	}
	
	public static void setOrientation(int orient)
	{
		// The popup rectangle is computed once in showPopup and never repositioned, so a visible
		// popup is dismissed when the orientation is set.
		if (GameGraphics.isPopupVisible())
		{
			GameGraphics.hidePopup();
		}
		orientation = orient;
	}
	
	public static int getOrientation()
	{
		return orientation;
	}
	
	public static void initAds(Activity activity, String bannerPublisherID, String interstitialPublisherID, String adViewID, int myXCoordinate, int myYCoordinate)
	{
		adBannerManager = new IGT_Ad_BannerManger();
		adBannerManager.infoAdMobMediation(activity, bannerPublisherID, interstitialPublisherID, adViewID, myXCoordinate, myYCoordinate);
	}
	
	public static void initHeyzap(Context activity, String hzKey)
	{
		HeyzapLib.load(activity, false);
		heyzapKey = hzKey;
	}
	
	public static String getHeyzapKey()
	{
		return heyzapKey;
	}
	
	/**
	 * context is cast to Activity to read its launch intent, so a plain Context fails here.
	 */
	public static void initAnalytics(Context context, String googleID) {
		analyticsTracker = com.google.analytics.tracking.android.ao.a(context);
		tracker = analyticsTracker.a(googleID);
		tracker.c("/MAINMENU");
		
		Intent intent = ((Activity) context).getIntent();
		Uri data = intent.getData();
		com.google.analytics.tracking.android.n.a().a(context);
		// When the launch intent carries a URI, its path is passed on; it is passed again if
		// utm_source is present, and otherwise the referrer query value is passed.
		if (intent.getData() != null) {
			com.google.analytics.tracking.android.n.b().f(data.getPath());
		}
		
		if (data != null) {
			if (data.getQueryParameter("utm_source") != null) {
				com.google.analytics.tracking.android.n.b().f(data.getPath());
			} else if (data.getQueryParameter("referrer") != null) {
				com.google.analytics.tracking.android.n.b().e(data.getQueryParameter("referrer"));
			}
		}
	}
	
	public static IGT_Ad_BannerManger getAdBannerManager()
	{
		return adBannerManager;
	}
	
	public static bm getTracker()
	{
		return tracker;
	}
	
	public abstract void onCreate(Context ctx);
	public abstract void onDraw(Canvas canvas);
	public abstract void onTouchEvent(MotionEvent event);
	

}
