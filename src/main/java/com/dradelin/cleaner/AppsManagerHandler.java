/*
 * Main-thread Handler tied to an AppsManagerActivity; messages go only through the base Handler
 * behavior, and no message code leads to further work here.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class AppsManagerHandler extends Handler {

	private AppsManagerHandler(AppsManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the private constructor, which keeps the activity reference.
	 */
	AppsManagerHandler(AppsManagerActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
	}

	final AppsManagerActivity activity;
}
