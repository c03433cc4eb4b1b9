/*
 * Drives the dialogs around the dictionary WebView: when a page finishes it dismisses the progress
 * dialog and shows the result dialog unless a timeout or cancel has set fetchFailed.
 */
package com.ralrozo.wordfill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MeaningWebClient extends WebViewClient {
	private final Dialog resultDialog;
	private final ProgressDialog progressDialog;
	final WordListView listView;

	MeaningWebClient(WordListView wordlistview, ProgressDialog progressDialog, Dialog resultDialog) {
		this.listView = wordlistview;
		this.progressDialog = progressDialog;
		this.resultDialog = resultDialog;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		this.progressDialog.dismiss();
		if (!listView.fetchFailed) {
			this.resultDialog.show();
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Links tapped in the page load in this same view; returning true keeps the system from
		// handling the URL itself.
		webview.loadUrl(url);
		return true;
	}
}
