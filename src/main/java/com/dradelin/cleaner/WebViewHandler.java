/*
 * WebViewClient for PageWebView that ties its loading dialog to page start and finish and routes
 * each link by its scheme.
 */
package com.dradelin.cleaner;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows PageWebView's loading dialog while a page loads. http and https links load in the
 * WebView; any other scheme (tel:, market:, ...) is handed to the system.
 */
public final class WebViewHandler extends WebViewClient {
	final PageWebView activity;

	public WebViewHandler(PageWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showProgressDialog();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissProgressDialog();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// Returning false lets the WebView load the URL itself; returning true below tells it
			// the URL has been handled elsewhere.
			return false;
		}
		PageWebView.openExternalUrl(activity, url);
		return true;
	}
}
