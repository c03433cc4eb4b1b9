// Stand-in for the in-house ad library's banner manager: no ad network, the banner is an empty view.
package com.ralrozo.an.adlibrary;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;

public final class IGT_Ad_BannerManger {
	private AdView adView;
	private AbsoluteLayout.LayoutParams adParams;

	/** An ad view that shows nothing. */
	public static final class AdView extends View {
		public boolean destroyed;

		AdView(Activity activity) {
			super(activity);
		}

		public void destroy() {
			destroyed = true;
		}
	}

	/** Makes the banner view, 50 pixels high across the bottom of a screen of the given size. */
	public void infoAdMobMediation(Activity activity, String bannerPublisherID, String interstitialPublisherID,
			String adViewID, int screenWidth, int screenHeight) {
		adView = new AdView(activity);
		adParams = new AbsoluteLayout.LayoutParams(screenWidth, 50, 0, screenHeight - 50);
	}

	public AdView getAdView() {
		return adView;
	}

	public AbsoluteLayout.LayoutParams getAdParams() {
		return adParams;
	}

	public void requestAd(boolean show) {
	}
}
