/*
 * Loads the fragment's installed-app list off the main thread. On the main thread it then reports
 * whether any apps were found by posting message 1 (none) or 2 (some) to the fragment's shared UI
 * handler. The task fills `fragment.installedAppsList` in place and returns that same list object.
 */
package com.aldero.myfragment;

import android.os.AsyncTask;

import com.aldero.bean.AppInfoBean;

import java.util.ArrayList;

class ReadInstalledAppsList extends AsyncTask<Void, Void, ArrayList<AppInfoBean>> {

	final MoveAppManagerFragment fragment;

	ReadInstalledAppsList(MoveAppManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<AppInfoBean> doInBackground(Void... params) {
		// The fragment method fills the list passed in, so the fragment's own field holds the
		// results without being reassigned.
		fragment.getAppInfoList(fragment.installedAppsList);

		return fragment.installedAppsList;
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfoBean> result) {
		super.onPostExecute(result);
		// Results are acted on only while the fragment still holds a task reference. Clearing it
		// here marks the load as finished.
		if (fragment.readInstalledAppsList != null) {
			fragment.readInstalledAppsList = null;

			fragment.sdAppAmount = result.size();
			if (fragment.sdAppAmount <= 0) {
				MoveAppManagerFragment.uiHandler.sendEmptyMessage(1);
			} else {
				MoveAppManagerFragment.uiHandler.sendEmptyMessage(2);
			}
		}
	}
}
