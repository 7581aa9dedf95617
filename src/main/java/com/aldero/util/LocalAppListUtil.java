/*
 * Builds lists of AppInfoBean for apps other than this one: either running processes matched to
 * installed packages, with memory use and task and service details, or user-installed packages
 * with label, icon, version and external-storage state. The two scanning entry points each start a
 * new thread, append to a list the caller owns, and report through a Handler. They send the
 * taskFinished code after an added item and the finishe code when they end or are stopped. The
 * volatile stop flag set through setStopScan is the only way to cut a scan short. The
 * running-process scan keeps its snapshots in fields that release() clears and drops.
 */
package com.aldero.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;

import com.aldero.bean.AppInfoBean;
import com.aldero.db.DBManager;
import com.aldero.db.manager.WhiteListManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LocalAppListUtil {

	Context context = null;
	private ActivityManager activityManager = null;
	PackageManager packageManger = null;
	private ArrayList<String> whitePkgNameList = null;
	List<PackageInfo> pkginfolist = null;
	private List<RunningAppProcessInfo> runningAppProcessInfos = null;
	private List<RunningTaskInfo> runningTaskInfos = null;
	private List<RunningServiceInfo> runningServiceInfos = null;
	/**
	 * Written by setStopScan on any thread and read by the scan threads; volatile makes a new
	 * value visible to them without locking.
	 */
	volatile boolean isStopScanning = false;

	public LocalAppListUtil(Context c) {
		context = c;
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageManger = context.getPackageManager();
		whitePkgNameList = new ArrayList<String>();
	}

	/**
	 * Runs on the caller's thread; readUserInstallApkList is the wrapper that puts it on a worker
	 * thread.
	 */
	final void getRunningAppInfoList(String excludeList,
			ArrayList<AppInfoBean> appinfolist, Handler handler, int finishe,
			int taskFinished, boolean isAutoClean) {
		try {
			// The database is initialised before the whitelist query reads it, and the list is
			// cleared first so repeated scans do not pile up duplicate names.
			DBManager.init(context);
			whitePkgNameList.clear();
			WhiteListManager.queryAllAppsFromWhiteList(whitePkgNameList);
			pkginfolist = packageManger.getInstalledPackages(0);
			runningAppProcessInfos = activityManager.getRunningAppProcesses();
			// Both queries are capped at 200 entries, so tasks or services past that count are not
			// seen when ids are matched below.
			runningTaskInfos = activityManager.getRunningTasks(200);
			runningServiceInfos = activityManager.getRunningServices(200);
			int processCount = runningAppProcessInfos.size();
			int packageCount = pkginfolist.size();
			int taskSize = runningTaskInfos.size();
			int serviceSize = runningServiceInfos.size();
			appinfolist.clear();
			// Each running process is paired with each installed package, and only a process named
			// exactly after a package matches, so a process called pkg:remote matches nothing;
			// this app's own package is skipped.
			for (int j = 0; j < processCount; j++) {
				for (int k = 0; k < packageCount; k++) {
					if (isStopScanning) { // 是否停止扫描
						handler.sendEmptyMessage(finishe);
						return;
					}

					RunningAppProcessInfo rApInfo = runningAppProcessInfos
							.get(j);
					PackageInfo pgInfo = pkginfolist.get(k);
					String packageName = rApInfo.processName;
					if (packageName.equals(pgInfo.packageName)
							&& !packageName.equals(context.getPackageName())) {
						AppInfoBean appinfo = new AppInfoBean();
						appinfo.packageName = pgInfo.packageName;
						// getTotalPss reports kilobytes, so multiplying by 1024 stores appSize in
						// bytes: a PSS of 20480 KB becomes 20971520.
						long size = 0;
						int[] pids = new int[10];
						pids[0] = rApInfo.pid;
						Debug.MemoryInfo[] memInfo = activityManager
								.getProcessMemoryInfo(pids);
						for (int l = 0; l < memInfo.length; l++) {
							size += 1024 * memInfo[l].getTotalPss();
						}
						appinfo.appSize = size;
						try {
							// Any running task whose base activity belongs to this package sets
							// runningTaskInfoId to -1; otherwise the field keeps what the new bean
							// holds.
							for (int i = 0; i < taskSize; i++) {
								String pn = runningTaskInfos.get(i).baseActivity
										.getPackageName();
								if (pn.equals(packageName)) {
									appinfo.runningTaskInfoId = -1;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							// If several services of the package are running, the last one in the
							// list decides runningServiceInfoId, which holds that service's pid.
							for (int i = 0; i < serviceSize; i++) {
								RunningServiceInfo info = runningServiceInfos
										.get(i);
								String pn = info.service.getPackageName();
								if (pn.equals(packageName)) {
									appinfo.runningServiceInfoId = info.pid;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// excludeList is compared as a single package name, so only an exact match
						// is left out; the memory and service lookups above have already run for
						// it.
						if (!TextUtils.isEmpty(excludeList)
								&& excludeList.equals(appinfo.packageName)) {
							continue;
						}
						// In auto-clean mode, whitelisted packages are left out and no per-item
						// message is sent; otherwise every match is added and announced with
						// taskFinished.
						if (isAutoClean) {
							if (!isWhiteApp(packageName)) {
								appinfolist.add(appinfo);
							}
						} else {
							appinfolist.add(appinfo);
							handler.sendEmptyMessage(taskFinished);
						}
						if (isStopScanning) { // 是否停止扫描
							handler.sendEmptyMessage(finishe);
							return;
						}
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a full pass or after a caught exception, so finishe is sent in both cases;
		// the stop paths above send it and return instead.
		handler.sendEmptyMessage(finishe);
	}

	/** 是否是系统程序 **/
	static boolean isSystemApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/** 是否是白名单程序 **/
	private boolean isWhiteApp(String appname) {
		// Gives a useful answer only after getRunningAppInfoList has refilled whitePkgNameList
		// from the database; before that the list is empty and nothing counts as whitelisted.
		return whitePkgNameList.contains(appname);
	}

	/**
	 * 设置Intent参数，使之能够跳转到原生的系统设置界面，方便用户操作
	 */
	public static void showInstalledAppDetails(Activity activity,
			String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			Uri uri = Uri.fromParts("package", packageName, null);// 这里不能是
																	// tel，是应用的包名
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			// The data URI has the form package:<name>, so com.example.app becomes
			// package:com.example.app.
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction("android.intent.action.VIEW");
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** 获取用户安装程序列表 **/
	public void getUserInstallApkList(String removelistString,
			ArrayList<AppInfoBean> appinfolist, Handler handler, int finishe,
			int taskFinished) {

		// The beans are appended on the new thread, and each taskFinished message follows exactly
		// one add.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The thread keeps its own list, so a release() meanwhile cannot clear it under the loop.
				List<PackageInfo> pkgList = packageManger.getInstalledPackages(0);
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				String packName = context.getPackageName();
				for (PackageInfo pkg : pkgList) {
					try {
						// An exception for one package is logged by the catches below, and the
						// loop then moves on to the next package.
						if (!isSystemApp(pkg) && !packName.equals(pkg.packageName)) {
							String pkgName = pkg.packageName;
							String name = (String) pkg.applicationInfo
									.loadLabel(packageManger);
							String version = pkg.versionName;
							Drawable icon = pkg.applicationInfo
									.loadIcon(packageManger);

							// getField finds only public fields; if installLocation is absent,
							// NoSuchFieldException skips this package.
							Field field = pkg.getClass().getField(
									"installLocation");// 根据包的信息获取它的安装位置字段对象
							field.setAccessible(true);
							int installLocation = (Integer) field.get(pkg);
							boolean canMoveInSdCard = false;
							boolean isInSdCard = false;
							// Only PREFER_EXTERNAL or AUTO packages count as movable, and only
							// those are checked for FLAG_EXTERNAL_STORAGE, so any other package
							// reports false for both.
							if (currentapiVersion >= 8) {
								// 允许安装到SD卡
								if (installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL
										|| installLocation == PackageInfo.INSTALL_LOCATION_AUTO) {

									canMoveInSdCard = true;
									isInSdCard = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
								}
							} else {// 版本不是8以上， 只能安装的内部
								isInSdCard = false;
								canMoveInSdCard = false;
							}

							AppInfoBean appinfo = new AppInfoBean();
							appinfo.packageName = pkgName;
							appinfo.appName = name;
							appinfo.appVersionName = version;
							appinfo.appIcon = icon;
							appinfo.isCanMove = canMoveInSdCard;
							appinfo.isInSd = isInSdCard;
							// removelistString names one package to leave out; null leaves nothing
							// out.
							if (removelistString == null
									|| !removelistString
											.equals(appinfo.packageName)) {
								appinfolist.add(appinfo);
								handler.sendEmptyMessage(taskFinished);
							}
						}
						// Checked after every package, kept or not, so a stop takes effect within
						// one package.
						if (isStopScanning) { // 是否停止扫描
							handler.sendEmptyMessage(finishe);
							return;
						}
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				handler.sendEmptyMessage(finishe);
			}
		}).start();
	}

	/**
	 * Returns false when the package is unknown or the lookup throws, so false does not prove the
	 * app is on internal storage.
	 */
	public boolean isApkInSdCard(String pkgname) {
		try {
			ApplicationInfo info = packageManger.getApplicationInfo(pkgname, 0);
			return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Runs the running-process scan, not the installed-package scan, on a new thread, with isClear
	 * passed through as the auto-clean switch.
	 */
	public void readUserInstallApkList(final String removelistString,
			final ArrayList<AppInfoBean> appinfolist, final Handler handler,
			final int finishe, final int taskFinished, final boolean isClear) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				getRunningAppInfoList(removelistString, appinfolist, handler,
						finishe, taskFinished, isClear);
			}
		}).start();
	}

	/**
	 * Also drops the package manager that both scans and isApkInSdCard use, so call it only once
	 * no further scan or lookup is needed.
	 */
	public void release() {
		if (packageManger != null) {
			packageManger = null;
		}
		if (pkginfolist != null) {
			pkginfolist.clear();
			pkginfolist = null;
		}
		if (runningAppProcessInfos != null) {
			runningAppProcessInfos.clear();
			runningAppProcessInfos = null;
		}
		if (runningTaskInfos != null) {
			runningTaskInfos.clear();
			runningTaskInfos = null;
		}
		if (runningServiceInfos != null) {
			runningServiceInfos.clear();
			runningServiceInfos = null;
		}
	}

	/**
	 * Setting true makes a running scan send finishe and stop at its next check; the flag stays
	 * set, so a later scan also stops at its first check until this is called with false.
	 */
	public void setStopScan(boolean isStop) {
		isStopScanning = isStop;
	}

}
