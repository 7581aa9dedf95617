/*
 * Dynamically registered receiver that passes download-state, GPS, sort-refresh and other app
 * actions to a single listener. A caller sets the listener with setOnDownState and registers with
 * registerDownStateReceiver. Later it must call unregisterReceiver on the same instance. The
 * public isRegister flag shows whether the receiver is currently registered.
 */
package com.aldero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aldero.callback.IOnDownStateListener;

/**
 * 下载状态
 * 
 */
public class DownStateNotify extends BroadcastReceiver {
	@SuppressWarnings("unused")
	private static final String TAG = "DownStateNotify";

	/**
	 * Shared by all instances: it counts registrations minus unregistrations and is not read
	 * anywhere in this class.
	 */
	private static int registerCount = 0;

	private IntentFilter mIntentFilter = null;
	public boolean isRegister = false;
	private IOnDownStateListener listener = null;
	public boolean isDoing = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != listener) {
			listener.onDeliverDownState(intent);
		}
	}

	public void registerDownStateReceiver(Context context) {
		mIntentFilter = new IntentFilter();
		
		mIntentFilter.addAction("com.dradelin.cleaner.down.done");
		mIntentFilter.addAction("com.dradelin.cleaner.gps");
		mIntentFilter.addAction("com.dradelin.cleaner.action.start");
		mIntentFilter.addAction("com.dradelin.cleaner.action.pause");
		mIntentFilter.addAction("com.dradelin.cleaner.action.loading");
		mIntentFilter.addAction("com.dradelin.cleaner.action.done");
		mIntentFilter.addAction("com.dradelin.cleaner.action.cancel");
		
		mIntentFilter.addAction("com.dradelin.cleaner.action.down");
		mIntentFilter.addAction("com.dradelin.cleaner.action.sort_refresh");
		
		// For ordered broadcasts of these actions, priority 1000 runs this receiver ahead of
		// receivers with lower priority.
		mIntentFilter.setPriority(1000);
		context.registerReceiver(this, mIntentFilter);
		registerCount++;
		isRegister = true;
	}

	public void setOnDownState(IOnDownStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException before the
	 * counter and flags change. isDoing is cleared here but set nowhere in this class.
	 */
	public void unregisterReceiver(Context context) {
		context.unregisterReceiver(this);
		registerCount--;
		isDoing = false;
		isRegister = false;
	}
}
