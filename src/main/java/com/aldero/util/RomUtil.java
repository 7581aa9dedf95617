/*
 * Reports internal storage size for the data partition, both as raw byte counts and as Chinese
 * display strings in megabytes, and counts user-visible installed packages. All the size methods
 * write the shared static fields total and available, so a caller reading them gets whatever unit
 * the last call stored.
 */
package com.aldero.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RomUtil {
	/**
	 * The getPhone methods store bytes here, while getRomMemoryInfo stores megabytes.
	 */
	static long total = 0;
	static long available = 0;
	static long using =0;

	// Rom总空间
	public static String getTotalRom() {
		return "Rom总共空间 : " + getRomMemoryInfo() + "M";
	}

	// Rom可用空间
	public static String getAvailableRom() {
		// getRomMemoryInfo stores available in megabytes before it is read.
		getRomMemoryInfo();
		return "Rom可用空间 : " + available + "M";
	}

	// Rom使用空间
	public static String getUsingRom() {
		// Java evaluates the left operand first, so getRomMemoryInfo refreshes available in
		// megabytes before it is subtracted.
		return "Rom使用空间 : " + (getRomMemoryInfo() -available)+ "M";
	}

	// 获取总容量（字节）
	public static long getPhoneAmountVolume() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// blockSize times blockCount gives bytes: 4096-byte blocks times 3000000 blocks is
		// 12288000000.
		total = blockSize * totalBlocks;
		return total;
	}

	// 获取可用容量（字节）
	public static long getPhoneAvailableVolume() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		available = blockSize * availableBlocks;
		return available;
	}

	// 应用总数
	public static String getPackageInfos(Activity activity) {
		List<PackageInfo> pack = activity.getPackageManager()
				.getInstalledPackages(
						PackageManager.GET_UNINSTALLED_PACKAGES);
		List<PackageInfo> packageList = new ArrayList<PackageInfo>();
		for (int i = 0; i < pack.size(); i++) {
			PackageInfo packageInfo = pack.get(i);
			// 判断是否为系统预装的应用程序 不显示系统应用程序到列表中
			boolean result = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? true
					: ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? true
							: false;
			if (result) {
				packageList.add(packageInfo);
			}
		}
		MyLog.showLog("应用总数:", packageList.size() + "");

		return "应用总数 : " + packageList.size();
	}

	/**
	 * 获取Rom总体内存大小
	 */
	public static long getRomMemoryInfo() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();

		long totalBlocks = stat.getBlockCount();

		long availBlocks = stat.getAvailableBlocks();

		// Integer division drops fractions: 12288000000 bytes / 1024 / 1024 gives 11718 MB, not
		// 11718.75.
		total = blockSize * totalBlocks / 1024 / 1024;
		available = blockSize * availBlocks / 1024 / 1024;
		MyLog.showLog("Rom内存Size", "Rom大小:" + total + "M, 可用Rom空间大小:"
				+ available + "M .已用Rom空间大小:" + (total -available) + "M .");
		return total;
		
	}

}
