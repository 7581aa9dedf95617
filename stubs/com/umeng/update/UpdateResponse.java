/*
 * Stand-in for UpdateResponse of the Umeng update SDK (not served): what an update check found
 * (version, change log, download path of the new APK).
 */
package com.umeng.update;

public class UpdateResponse {
	public final boolean hasUpdate;
	public final String version;
	public final String updateLog;
	public final String path;

	public UpdateResponse(String version, String updateLog, String path) {
		// This is always true here, whereas the SDK sets it from the server's answer.
		this.hasUpdate = true;
		this.version = version;
		this.updateLog = updateLog;
		this.path = path;
	}
}
