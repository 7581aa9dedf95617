/*
 * Receives Umeng online-configuration callbacks for a CleanningActivity; onDataReceived takes the
 * JSON payload and leaves it unprocessed, so received configuration changes nothing here.
 */
package com.dradelin.cleaner;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class CleanningOnlineConfigListener implements UmengOnlineConfigureListener {

	CleanningOnlineConfigListener(CleanningActivity cleanningactivity) {
		activity = cleanningactivity;
	}

	@Override
	public final void onDataReceived(JSONObject jsonobject) {
	}

	final CleanningActivity activity;
}
