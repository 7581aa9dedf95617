/*
 * Long-click listener for a PageWebView that returns true, consuming every long press so no
 * default long-click behavior follows.
 */
package com.dradelin.cleaner;

import android.view.View;

final class PageWebViewLongClickListener implements View.OnLongClickListener {

	PageWebViewLongClickListener(PageWebView pagewebview) {
		activity = pagewebview;
	}

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}

	final PageWebView activity;
}
