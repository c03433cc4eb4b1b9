/*
 * Keeps one ad view and static flags that control it, showing and hiding it by switching it
 * between GONE and VISIBLE. Show and hide act only when bShowNativeAd is true, adView exists and
 * the view is in the opposite state, so repeated calls change nothing.
 */
package com.ralrozo.an.adlibrary2;

import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.c;

public class IGT_NativeExpressAd 
{
	private float fRefScrWidth = 320.0f;
	private float fRefScrHeight = 480.0f;
	float fDpScaleFact = 1.5f;
	
	private final byte MSG_TEMP_SHOW_AD = 1;
	private final byte MSG_TEMP_HIDE_AD = 2;
	private final byte MSG_TEMP_REQUEST_AD = 3;
	
	public int nFailedCount = 0;
    public static int adHeight;
    
    static IGT_NativeExpressAd nativeExpressAd = null;
    public static boolean bShowNativeAd = true;
    public static boolean bAdLoaded = false;
    
    NativeExpressAdView adView;
    
    /**
     * Private, so instances can only be made inside this class, such as for the static
     * nativeExpressAd.
     */
    private IGT_NativeExpressAd()
    {
    	
    }
    
    final void loadAd() 
    {
        c adRequest = new c.a().a();
		adView.a(adRequest);
    }
    
    final void handlerShowAd()
	{
		if(bShowNativeAd && adView != null && adView.getVisibility() == View.GONE)
		   {
			   // a() runs before the view becomes visible, and in handleHideAd b() runs after it
			   // is hidden.
			   adView.a();
		       adView.setVisibility(View.VISIBLE);
		   }
	}
	
	final void handleHideAd()
	{
		if(bShowNativeAd && adView != null && adView.getVisibility() == View.VISIBLE)
		{
			adView.setVisibility(View.GONE);
			adView.b();
		}
	}
}
