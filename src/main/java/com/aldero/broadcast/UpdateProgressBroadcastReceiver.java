/*
 * Forwards each download-progress broadcast intent to an optional listener. Callers register with
 * registerUploadStateReceiver and later unregister with the same instance.
 */
package com.aldero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aldero.callback.IOnUpdateProgressListener;

/**
 * 下载状态
 * 
 */
public class UpdateProgressBroadcastReceiver extends BroadcastReceiver {

	private IntentFilter mIntentFilter = null;
	private IOnUpdateProgressListener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action, or arriving with no listener set, are ignored.
		if (action.equals("com.dradelin.flowhelper.download.progress")) {
			if (null != listener) {
				listener.onUpdateProgress(intent);
			}
		}
	}

	public void registerUploadStateReceiver(Context context) {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.dradelin.flowhelper.download.progress");
		// For ordered broadcasts of this action, priority 1000 runs this receiver ahead of
		// receivers with lower priority.
		mIntentFilter.setPriority(1000);
		context.registerReceiver(this, mIntentFilter);
	}

	/**
	 * There is no registration flag here. Unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	public void unregisterReceiver(Context context) {
		context.unregisterReceiver(this);
	}

	public void setListener(IOnUpdateProgressListener listener) {
		this.listener = listener;
	}

	public IOnUpdateProgressListener getListener() {
		return listener;
	}
}
