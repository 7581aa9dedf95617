/*
 * Holds the data for one pending APK install: the package name, the APK file path, the listener to
 * call back, and the item's list position and group index, all set by the constructor.
 */
package com.aldero.bean;

import com.aldero.callback.OnApkInstallListener;

public class ApkInstallBean {
	public String packageName;
	public String filePath;
	public int position;
	public int groupIndex;
	public OnApkInstallListener installListener;

	public ApkInstallBean(String packageName, String filePath, OnApkInstallListener installListener, int position,
			int groupIndex) {
		super();
		this.packageName = packageName;
		this.filePath = filePath;
		this.installListener = installListener;
		this.position = position;
		this.groupIndex = groupIndex;
	}

}
