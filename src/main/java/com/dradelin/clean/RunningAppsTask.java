/*
 * Runs collectRunningApps off the main thread, using the skipWhiteList flag set on the task. When
 * the task is still the model's current one, it clears it and sends code 1, so the handler kills
 * the apps found.
 */
package com.dradelin.clean;

import android.os.AsyncTask;

final class RunningAppsTask extends AsyncTask {
	
	CleanModel owner;
	boolean skipWhiteList;
	@Override
	protected final Object doInBackground(Object... params) {
		return owner.collectRunningApps(skipWhiteList);
	}
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(owner.processTask!=null){
			owner.processTask=null;
			if (owner.handler!=null) {
				owner.handler.sendEmptyMessage(1);//快速清理
			}
		}
	}
}
