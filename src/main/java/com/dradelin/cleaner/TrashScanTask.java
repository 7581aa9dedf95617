/*
 * Background scan for a TrashCleanningActivity: doInBackground gathers app caches, installed apps
 * and SD-card trash into the activity's groups, and onPostExecute, on the main thread, ends the
 * scan and reports the outcome. When FileUtil.isSdRun is false, the background step does nothing.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

import com.aldero.constants.AppData;
import com.aldero.util.FileUtil;

final class TrashScanTask extends AsyncTask {

	private TrashScanTask(TrashCleanningActivity activity) {
		this.activity = activity;
	}

	TrashScanTask(TrashCleanningActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		if (FileUtil.isSdRun()) {
			activity.cacheInfoUtil.getAppCache();
			activity.loadInstalledApps(activity.appInfos);
			activity.folderScanner.readRubbishFolder(AppData.sdCardDir, activity.groups, null, activity.appInfos, activity.trashPaths, activity.adFolders, true,
					TrashCleanningActivity.sHandler, 0, 3, activity.sdCardVolume);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		// Runs only while the activity still holds a scan task; after teardown it sends 1 for no
		// items, 2 for results, or status 5 when stopped, with scanIndex set first for message 1
		// to read.
		if (activity.scanTask != null) {
			if (activity.folderScanner != null)
				activity.clearFolderScanner();
			activity.finishScanning();
			activity.clearScanTask();
			if (!activity.stopped) {
				activity.scanIndex = activity.cacheTrash.size() + activity.leftoverTrash.size() + activity.adTrash.size();
				if (activity.scanIndex <= 0)
					TrashCleanningActivity.sHandler.sendEmptyMessage(1);
				else
					TrashCleanningActivity.sHandler.sendEmptyMessage(2);
			} else {
				TrashCleanningActivity.sendStatus(5);
			}
		}
	}

	final TrashCleanningActivity activity;
}
