/*
 * Runs scanApps on a background thread. Back on the main thread, it refills gameList with the
 * results and signals the activity's handler. The scanning flag alternates that signal between the
 * scan-finished notice and code 4.
 */
package com.dradelin.cleaner;

import android.os.AsyncTask;

import com.aldero.bean.BaseObject;

import java.util.ArrayList;

final class SecretCleanUpTask extends AsyncTask {
    final SecretCleanUpActivity activity;

    private SecretCleanUpTask(SecretCleanUpActivity activity) {
        this.activity = activity;
    }

    SecretCleanUpTask(SecretCleanUpActivity activity, byte ignored) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        return this.activity.scanApps();
    }

    protected final void onPostExecute(Object result) {
        ArrayList<BaseObject> scanned = (ArrayList) result;
        super.onPostExecute(scanned);
        if (this.activity.scanTask != null) {
            this.activity.clearScanTask();
            // gameList is refilled in place rather than replaced, so every holder of it sees the
            // new items; a null scan result makes addAll throw.
            this.activity.gameList.clear();
            this.activity.gameList.addAll(scanned);
            if (!this.activity.scanning) {
                SecretCleanUpActivity.sendScanFinished();
                this.activity.scanning = true;
            } else {
                SecretCleanUpActivity.handler.sendEmptyMessage(4);
                this.activity.scanning = false;
            }
        }
    }
}
