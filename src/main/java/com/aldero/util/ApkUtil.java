/*
 * Queries installed packages and opens the system installer and uninstaller. installPackage and
 * uninstallPackage first record the request under its package name, with the listener, file path
 * and list position, and then open the system screen. When the package broadcast arrives later,
 * the matching ...Success method removes that record and calls the listener once. A broadcast for
 * a package with no record is ignored. A request the user cancels stays in the map until another
 * request or broadcast for that package.
 */
package com.aldero.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.aldero.bean.ApkInstallBean;
import com.aldero.bean.AppInfoBean;
import com.aldero.callback.OnApkInstallListener;

import java.io.File;
import java.util.HashMap;

/**
 * 已安装程序的查询, 安装及卸载。安装或卸载请求按包名记下, 系统的结果广播(ModifyAppBroadcast)到达时
 * 交给请求时的监听器。
 */
public class ApkUtil {

	/**
	 * One pending request per package; a newer request for the same package replaces the older.
	 * Used on the main thread only (requests come from the screens, results from the receiver).
	 */
	private static HashMap<String, ApkInstallBean> installRequests = new HashMap<String, ApkInstallBean>();

	/**
	 * 程序是否已安装
	 */
	public static boolean isInstalledApk(Context context, String packageName) {
		try {
			// getPackageInfo throws when the package is absent, and that exception is the only
			// signal used here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			// NameNotFoundException, or a null package name
			return false;
		}
	}

	/**
	 * 程序是否可用(已安装)
	 */
	public static boolean isApkAvailable(Context context, String packageName) {
		return isInstalledApk(context, packageName);
	}

	/**
	 * 获取已安装程序的信息
	 * 
	 * @return 未安装时返回null
	 */
	public static AppInfoBean getAppInfoByPkgName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			AppInfoBean bean = new AppInfoBean();
			bean.packageName = info.packageName;
			// Any failure, including a package that isn't installed, lands in the catch and
			// returns null.
			bean.appName = info.applicationInfo.loadLabel(pm).toString();
			bean.appVersionName = info.versionName;
			bean.appVersionCode = info.versionCode;
			bean.appIcon = info.applicationInfo.loadIcon(pm);
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 启动程序
	 */
	public static void startApk(Context context, String packageName) {
		Tool.openApp(packageName, context, false);
	}

	/**
	 * 调用系统安装程序安装apk文件
	 */
	public static void installApkIntent(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type makes the system's package installer take this intent.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 安装apk文件, 安装成功后回调listener.onApkInstallSuccess(packageName, filePath, position,
	 * groupIndex)
	 */
	public static void installPackage(Context context, String packageName, String filePath,
			OnApkInstallListener listener, int position, int groupIndex) {
		// Recorded before the installer opens so the result broadcast finds it; an earlier pending
		// request for the same package is replaced without any callback.
		installRequests.put(packageName, new ApkInstallBean(packageName, filePath, listener, position, groupIndex));
		installApkIntent(context, filePath);
	}

	/**
	 * 卸载程序, 卸载成功后回调listener.onApkUninstallSuccess(packageName, position)
	 */
	public static void uninstallPackage(Context context, String packageName, OnApkInstallListener listener,
			int position, int groupIndex) {
		// A null file path marks an uninstall, but the success methods don't check it, so
		// whichever package broadcast arrives first consumes the entry.
		installRequests.put(packageName, new ApkInstallBean(packageName, null, listener, position, groupIndex));
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 程序安装成功(PACKAGE_ADDED)
	 */
	public static void installPackageSuccess(Context context, String packageName) {
		// remove makes each callback one-shot: a second broadcast for the same package finds no
		// entry and calls nothing.
		ApkInstallBean bean = installRequests.remove(packageName);
		if (bean != null) {
			bean.installListener.onApkInstallSuccess(packageName, bean.filePath, bean.position, bean.groupIndex);
		}
	}

	/**
	 * 程序卸载成功(PACKAGE_REMOVED)
	 */
	public static void uninstallPackageSuccess(String packageName) {
		ApkInstallBean bean = installRequests.remove(packageName);
		if (bean != null) {
			bean.installListener.onApkUninstallSuccess(packageName, bean.position);
		}
	}

	/**
	 * 程序移动成功(EXTERNAL_APPLICATIONS_AVAILABLE)
	 */
	public static void movePackageSuccess(String packageName) {
		ApkInstallBean bean = installRequests.remove(packageName);
		if (bean != null) {
			bean.installListener.onApkMoveSuccess(packageName, bean.position);
		}
	}
}
