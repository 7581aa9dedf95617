/*
 * Handles the result of a Umeng update check for a CleanningActivity, turning a positive check
 * into the library's update dialog shown over that activity.
 */
package com.dradelin.cleaner;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

final class CleanningUpdateListener implements UmengUpdateListener{

	CleanningUpdateListener(CleanningActivity cleanningactivity) {
		activity = cleanningactivity;
	}

	@Override
	public final void onUpdateReturned(int status, UpdateResponse response) {
		// Only UpdateStatus.Yes shows the update dialog; every other status is ignored.
		switch (status) {
		case UpdateStatus.Yes:
			// The response carries the update details the dialog displays, and the activity serves
			// as its context.
			UmengUpdateAgent.showUpdateDialog(activity, response);
			break;

		default:
			break;
		}
	}

	final CleanningActivity activity;
}
