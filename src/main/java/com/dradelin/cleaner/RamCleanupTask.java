/*
 * Runs scanRunningApps on a background thread. Back on the main thread, it ends the scan and
 * reports the outcome through sendState.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

final class RamCleanupTask extends AsyncTask {
    final RamCleanupActivity activity;

    private RamCleanupTask(RamCleanupActivity activity) {
        this.activity = activity;
    }

    RamCleanupTask(RamCleanupActivity activity, byte ignored) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        this.activity.scanRunningApps();
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A cleared cleanTask drops the result and sends nothing. Otherwise state 5 follows a stop
        // request and state 4 a normal finish.
        if (this.activity.cleanTask != null) {
            activity.finishScanning();
            activity.clearCleanTask();
            if (!this.activity.stopRequested)
                RamCleanupActivity.sendState(4);
            else
                RamCleanupActivity.sendState(5);
        }
    }
}
