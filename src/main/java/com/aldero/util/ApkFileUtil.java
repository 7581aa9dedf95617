/*
 * Reads the name, package, version and icon of an APK file that is not installed. Every public
 * method parses the file through the one private helper. That helper points the parsed
 * ApplicationInfo's source dirs at the file so that label and icon can be loaded from it. Each
 * public method returns null when that parse fails.
 */
package com.aldero.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.aldero.bean.AppInfoBean;

/**
 * 读取apk安装包文件的信息(未安装的包)
 */
public class ApkFileUtil {

	/**
	 * Parses the archive. Its ApplicationInfo gets the file as source dir, otherwise label and
	 * icon can't be loaded from an archive that isn't installed. Null when the file is missing or
	 * can't be parsed (some parsers throw instead of returning null).
	 */
	private static PackageInfo getPackageArchiveInfo(Context context, String apkPath) {
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			// Some archives parse without application info; the methods that need a label or icon
			// then return null.
			if (info != null && info.applicationInfo != null) {
				info.applicationInfo.sourceDir = apkPath;
				info.applicationInfo.publicSourceDir = apkPath;
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取apk文件的信息: 名称、包名、版本及图标
	 * 
	 * @return 无法解析时返回null
	 */
	public static AppInfoBean getApkFileInfo(Context context, String apkPath) {
		PackageInfo info = getPackageArchiveInfo(context, apkPath);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = info.applicationInfo;
		AppInfoBean bean = new AppInfoBean();
		bean.appName = appInfo.loadLabel(pm).toString();
		bean.packageName = info.packageName;
		bean.appVersionName = info.versionName;
		bean.appVersionCode = info.versionCode;
		bean.appIcon = appInfo.loadIcon(pm);
		return bean;
	}

	/**
	 * 获取apk文件的图标
	 * 
	 * @return 无法解析时返回null
	 */
	public static Drawable getApkDrawableIcon(Context context, String apkPath) {
		PackageInfo info = getPackageArchiveInfo(context, apkPath);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		return info.applicationInfo.loadIcon(context.getPackageManager());
	}

	/**
	 * 获取apk文件的包名
	 * 
	 * @return 无法解析时返回null
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		PackageInfo info = getPackageArchiveInfo(context, apkPath);
		// Only the package name is read here, so an archive parsed without application info still
		// yields its name.
		return info == null ? null : info.packageName;
	}
}
