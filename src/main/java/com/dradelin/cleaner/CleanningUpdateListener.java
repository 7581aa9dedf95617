package com.dradelin.cleaner;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class CleanningUpdateListener implements UmengUpdateListener{

	CleanningUpdateListener(CleanningActivity cleanningactivity) {
		activity = cleanningactivity;
	}

	@Override
	public final void onUpdateReturned(int i, UpdateResponse updateresponse) {
		// Only status 0 shows the update dialog; every other status is ignored.
		switch (i) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(activity, updateresponse);
			break;

		default:
			break;
		}
	}

	final CleanningActivity activity;
}
