// Stand-in for the Google Analytics v2 tracker: sends nothing, keeps the last page it was given.
package com.google.analytics.tracking.android;

public final class bm {
	public String lastPage;

	/** Records a page view. */
	public void c(String page) {
		lastPage = page;
	}
}
