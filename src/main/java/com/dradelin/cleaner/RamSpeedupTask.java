/*
 * Runs scanRunningApps on a background thread. Back on the main thread, it ends the scan, clears
 * the task and reports the outcome through postStatus.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

final class RamSpeedupTask extends AsyncTask {
    final RamSpeedupActivity activity;

    private RamSpeedupTask(RamSpeedupActivity activity) {
        this.activity = activity;
    }

    RamSpeedupTask(RamSpeedupActivity activity, byte ignored) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        RamSpeedupActivity.scanRunningApps(this.activity);
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A cleared scanTask drops the result and posts nothing. Otherwise status 5 follows a stop
        // request and status 4 a normal finish.
        if (this.activity.scanTask != null) {
            RamSpeedupActivity.finishScanning(activity);
            RamSpeedupActivity.clearScanTask(activity);
            if (!this.activity.stopRequested)
                RamSpeedupActivity.postStatus(4);
            else
                RamSpeedupActivity.postStatus(5);
        }
    }
}
