/*
 * Loads installed apps for a WhiteAppListActivity off the main thread, then, only if the activity
 * still holds a scan task, clears it and asks for a refresh.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

final class WhiteAppListLoadTask extends AsyncTask {

	private WhiteAppListLoadTask(WhiteAppListActivity activity) {
		this.activity = activity;
	}

	WhiteAppListLoadTask(WhiteAppListActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		activity.loadInstalledApps();
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		if (activity.scanTask != null) {
			activity.clearScanTask();
			WhiteAppListActivity.notifyRefresh();
		}
	}

	final WhiteAppListActivity activity;
}
