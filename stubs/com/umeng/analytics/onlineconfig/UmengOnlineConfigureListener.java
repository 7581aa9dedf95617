/*
 * Stand-in for UmengOnlineConfigureListener of the Umeng online-config SDK (not served; the served
 * analytics 6.1.4 jar lacks it). Only the callback that the app implements.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject jsonobject);
}
