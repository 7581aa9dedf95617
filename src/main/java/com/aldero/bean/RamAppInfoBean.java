/*
 * Per-app record for memory and traffic views. It repeats the app fields and adds service count,
 * RAM in use, download and upload totals and CPU time, all starting at zero.
 */
package com.aldero.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class RamAppInfoBean extends BaseObject {

	private static final long serialVersionUID = 1L;
	public String packageName;

	public String appName;

	public boolean isInSd;

	public boolean isCanMove;

	public Drawable appIcon;
	public String appVersionName;
	public int appVersionCode;
	public int appId;
	public long appSize;
	public long appLastUpdateTime;
	public boolean isChecked;
	public int runningTaskInfoId;
	public int runningServiceInfoId;

	public String appSourceDir;

	public String downloadUrl;

	public boolean isBroken;
	public boolean isSystemProcess;

	public int serviceCount;
	public long usingRam;
	public long downloadData;
	public long uploadData;
	public long cpuUsedTime;
	
	public RamAppInfoBean() {
		super();
		isInSd = false;
		isCanMove = false;
		isChecked = false;
		isBroken = false;
		isSystemProcess = false;
		serviceCount=0;
		usingRam=0;
		downloadData=0;
		uploadData=0;
		cpuUsedTime=0;
	}

	/**
	 * True only when the other object is a RamAppInfoBean whose package name is non-empty and
	 * equal to this one. If this bean's package name is null, the result is false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RamAppInfoBean) {
			return (!TextUtils.isEmpty(((RamAppInfoBean) o).packageName) && ((RamAppInfoBean) o).packageName.equals(packageName));
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SecretBean").append("[").append("packageName=").append(packageName).append(", appName=")
				.append(appName).append(", appSize=").append(appSize).append("]");
		return sb.toString();
	}

	/**
	 * Returns 0 for every record, so it never disagrees with the package-name equals. Hash-based
	 * sets and maps then keep all records in one bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
