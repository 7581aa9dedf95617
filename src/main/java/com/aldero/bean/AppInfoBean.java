/*
 * Mutable record of one app's details for display: package, name, icon, version, size, storage and
 * selection flags, and running-task and service ids. The constructor sets only the five boolean
 * flags, each to false.
 */
package com.aldero.bean;

import android.graphics.drawable.Drawable;

public class AppInfoBean {
	public String packageName;

	public String appName;

	public boolean isInSd;

	public boolean isCanMove;

	public Drawable appIcon;
	public String appVersionName;
	public int appVersionCode;
	public int appId;

	public int progressIndex;
	public long appSize;
	public long appLastUpdateTime;
	public boolean isChecked;
	public int runningTaskInfoId;
	public int runningServiceInfoId;

	public String appSourceDir;

	public String downloadUrl;

	public boolean isBroken;
	public boolean isSystemProcess;
	
	
	public AppInfoBean() {
		super();
		isInSd = false;
		isCanMove = false;
		isChecked = false;
		isBroken = false;
		isSystemProcess = false;
	}
	
	
}
