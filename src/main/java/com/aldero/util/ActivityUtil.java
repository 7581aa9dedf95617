/*
 * Static helpers that open one of this app's own screens, or the system's detail page for an
 * installed package through LocalAppListUtil.
 */
package com.aldero.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转
 */
public class ActivityUtil {

	/**
	 * 打开本应用的界面
	 */
	public static void gotoActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 打开系统的应用详情界面
	 */
	public static void gotoInstalledAppDetailInfos(Activity activity, String packageName) {
		LocalAppListUtil.showInstalledAppDetails(activity, packageName);
	}
}
