/*
 * Cancelling the meaning-fetch progress dialog also cancels the word's result dialog and sets
 * fetchFailed, so MeaningWebClient never shows that result.
 */
package com.ralrozo.wordfill;

import android.app.Dialog;
import android.content.DialogInterface;

final class CancelFetchListener implements android.content.DialogInterface.OnCancelListener {
	private final Dialog dialog;
	final WordListView listView;

	CancelFetchListener(WordListView wordlistview, Dialog dialog) {
		this.listView = wordlistview;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		this.dialog.cancel();
		this.listView.fetchFailed = true;
	}
}
