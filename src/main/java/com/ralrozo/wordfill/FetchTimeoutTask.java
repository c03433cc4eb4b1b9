/*
 * Word-lookup timeout run once on the Timer's thread: a still-showing progress dialog means no
 * page finished and no cancel came, so it dismisses it, shows a popup and sets fetchFailed.
 */
package com.ralrozo.wordfill;

import android.app.ProgressDialog;

import com.ralrozo.an.draw.GameGraphics;

import java.util.Timer;
import java.util.TimerTask;

final class FetchTimeoutTask extends TimerTask {
	private final Timer timer;
	private final ProgressDialog dialog;
	final WordListView listView;

	FetchTimeoutTask(WordListView wordlistview, ProgressDialog progressDialog, Timer timer) {
		this.listView = wordlistview;
		this.dialog = progressDialog;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
			GameGraphics.showPopup("Unable to fetch meaning...Check your internet connection...");
			this.listView.fetchFailed = true;
		}

		// Cancelled in every case, ending this one-task timer.
		this.timer.cancel();
	}
}
