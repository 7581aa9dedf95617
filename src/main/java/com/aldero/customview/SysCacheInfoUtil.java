/*
 * Measures the cache size of every installed non-system app and reports one total through
 * OnSystemAppinfoListener. getAppCache lists the packages, then getpkginfo asks the hidden
 * getPackageSizeInfo method about each one, passing a PkgSizeObserver. Each observer posts its
 * PackageStats to mHandler, which builds a TrashBean per app and keeps those that have cache. The
 * handler counts replies against packageListSize and, when they match, totals appinfoList through
 * getSystemAppInfoBean. appinfoList, receponseSize and packageListSize are shared by getAppCache
 * and the handler, so each scan has to start with getAppCache.
 */
package com.aldero.customview;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.aldero.bean.TrashBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取系统所有的应用，应用缓存
 */
public class SysCacheInfoUtil {
    private static final String ATTR_PACKAGE_STATS = "PackageStats";
	Context mContext;
	/**
	 * Apps from the current scan with a nonzero cache; the handler fills it and
	 * getSystemAppInfoBean totals it.
	 */
	List<TrashBean> appinfoList = new ArrayList<TrashBean>();
	/**
	 * Number of size replies the handler has taken in the current scan; getAppCache resets it.
	 */
	int receponseSize;
	int packageListSize;
	OnSystemAppinfoListener mListener;
	
	/**
	 * Called once per scan from mHandler with the summed bean, not once per app.
	 */
	public interface OnSystemAppinfoListener{
		public void onSuccess(TrashBean bean);
	}

	PackageManager pManager;

	public SysCacheInfoUtil(Context context,OnSystemAppinfoListener listener) {
		super();
		pManager = context.getPackageManager();
		this.mContext = context;
		this.mListener = listener;
	}
	
	/**
	 * 获取你安装的所有应用程序（不含系统应用）
	 */
	public static List<PackageInfo> getAllApps(Context context,PackageManager pManager) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();

		// 返回已经安装的应用程序信息
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			// A package is kept when its flags lack FLAG_SYSTEM, so the AND is zero; for a system
			// app the AND is nonzero and the package is skipped.
			PackageInfo pak = paklist.get(i);
			// 判断是否为系统级应用程序
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				// 增加到数组中
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * 得到应用程序的信息，获取失败时返回null
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		PackageInfo pinfo = null;
		// Any lookup failure, such as a package name that is no longer installed, is swallowed and
		// pinfo stays null.
		try {
			pinfo = manager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
		}
		return pinfo;
	}
	
	/**
	 * Folds the per-app beans into one summary: beans of 100 and 250 give cacheSize 350 and
	 * cacheApps 2, and an empty list gives 0 and 0.
	 */
	final TrashBean getSystemAppInfoBean(List<TrashBean> list){
		TrashBean bean = new TrashBean();
		long cacheSize = 0;
		for(TrashBean b : list){
			cacheSize += b.cacheSize;
		}
		bean.appName="系统缓存";
		bean.cacheSize=cacheSize;
		bean.cacheApps=list.size();
		return bean;
	}
	
	 /**
	  * packageListSize is set and the replies of an earlier scan are dropped before any request
	  * goes out, because mHandler compares the reply count against it.
	  */
	 public void getAppCache() {
			List<PackageInfo> apps = getAllApps(mContext,pManager);
			packageListSize = apps.size();
			receponseSize = 0;
			appinfoList.clear();
			// With no non-system packages nothing is requested, so no reply arrives and the
			// listener is not called.
			for (PackageInfo app : apps) {
				getpkginfo(app.packageName);
			}
		}
	 
		/**
		 * If the method cannot be found or invoked, the stack trace is printed and that package
		 * is answered as a failed lookup, so the replies still add up to the package count.
		 */
		public void getpkginfo(String pkgName) {
			final PackageManager pm = mContext.getPackageManager();
			try {
				// 隐藏接口，需要通过反射调用
				Method getPackageSizeInfo = pm.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				// The observer answers later; the reply is counted in mHandler, not here.
				getPackageSizeInfo.invoke(pm, pkgName,
						new PkgSizeObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
				new PkgSizeObserver().onGetStatsCompleted(null, false);
			}
		}

		/**
		 * Forwards each size result to mHandler as message 1, so the list and the counters are
		 * changed only on the handler's thread.
		 */
		class PkgSizeObserver extends IPackageStatsObserver.Stub {
			@Override
			public void onGetStatsCompleted(PackageStats pStats,
					boolean succeeded) {
				Message msg = mHandler.obtainMessage(1);
				Bundle data = new Bundle();
				// The succeeded flag is not forwarded; a null pStats, as sent on the reflection
				// failure path, is the only failure signal.
				data.putParcelable(ATTR_PACKAGE_STATS,
						pStats);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Built with the no-argument constructor, so it runs on the Looper of the thread that
		 * constructed this object.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					PackageStats pStats = (data
							.getParcelable(ATTR_PACKAGE_STATS));
					if (pStats != null) {
						TrashBean bean = new TrashBean();
						bean.cacheSize = pStats.cacheSize;
						bean.packageName = pStats.packageName;
						// Icon and label stay unset when the package can no longer be resolved,
						// for example if it was removed after the list was taken.
						PackageInfo packageInfo = getPackageInfo(mContext, bean.packageName);
						if(packageInfo != null){
							bean.appIcon =
									pManager.getApplicationIcon(packageInfo.applicationInfo);
							bean.appName = pManager.getApplicationLabel(packageInfo.applicationInfo)
							        .toString();
						}
						// Apps with no cache still count as a reply but are left out of the total
						// and of cacheApps.
						if(pStats.cacheSize > 0){
							appinfoList.add(bean);
						}
					}
					// Every reply advances the count, a failed lookup without stats too.
					receponseSize++;
					// The test is equality, so the summary fires once per scan: with 12 packages,
					// the twelfth reply triggers it.
					if(receponseSize == packageListSize){
						TrashBean  bean = getSystemAppInfoBean(appinfoList);
						mListener.onSuccess(bean);
					}
					break;
				}
			};
		};
}
