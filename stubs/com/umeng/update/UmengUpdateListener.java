/*
 * Stand-in for UmengUpdateListener of the Umeng update SDK (not served; the served analytics 6.1.4
 * jar lacks it). status is one of UpdateStatus; response is null when there is no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
