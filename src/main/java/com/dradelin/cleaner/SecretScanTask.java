/*
 * Runs the activity's scanApps off the UI thread, then on the UI thread replaces scannedApps with
 * the returned list and signals completion. Results are applied only while the activity still
 * holds a scanTask. The scanning flag picks which signal goes out, and the flag is then flipped.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

import java.util.ArrayList;

/**扫描系统保密信息的异步任务*/
final class SecretScanTask extends AsyncTask<Object, Object, Object>{
	final SecretCleanningActivity activity;
	/**扫描系统保密信息的异步任务*/
	private SecretScanTask(SecretCleanningActivity activity){
		this.activity = activity;
	}
	
	SecretScanTask(SecretCleanningActivity activity, byte b){
		this(activity);
	}
	/**扫描系统保密信息*/
	@Override
	protected final Object doInBackground(Object... params) {
		return activity.scanApps();
	}
	/**扫描完成,并更新UI*/
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(activity.scanTask != null){
			activity.clearScanTask();
			activity.scannedApps.clear();
			activity.scannedApps.addAll((ArrayList) result);
			if(activity.scanning){
				SecretCleanningActivity.handler.sendEmptyMessage(4);
				activity.scanning	= false;
			}else{
				SecretCleanningActivity.sendScanFinished();
				activity.scanning	= true;
			}
		}
	}
}
