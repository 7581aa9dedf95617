/*
 * Replaces two ActivityManager calls for the RAM tests. getProcessMemoryInfo reports pid times
 * 1024 KB of dalvikPss per process, and every package passed to killBackgroundProcesses is
 * appended to a shared static list. runApps installs packages through the PackageManager shadow,
 * registers their processes as pids 1, 2, ... and clears the kill list, so it has to run before
 * the screen under test queries processes. waitFor then pumps the main looper until a condition
 * holds, or until about five seconds pass and the test fails.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * ActivityManager for the RAM tests: Robolectric's returns null from getProcessMemoryInfo and keeps
 * only the last killed package, so this one reports pid * 1 MB per process and records every kill.
 */
@Implements(ActivityManager.class)
public class RunningAppsShadow extends ShadowActivityManager {
	/**
	 * Static, so kills made through any ActivityManager instance land in one place; only runApps
	 * clears it, so until then it also holds kills left by earlier tests.
	 */
	static final List<String> killed = new ArrayList<String>();

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			// dalvikPss is in KB, so pid 3 gives 3 * 1024 = 3072 KB, which is 3 MB; the other PSS
			// fields stay 0.
			infos[i].dalvikPss = pids[i] * 1024;
		}
		return infos;
	}

	@Implementation
	protected void killBackgroundProcesses(String packageName) {
		killed.add(packageName);
	}

	/**
	 * Installs the packages (label = last name part) and runs them as pids 1, 2, ... (1 MB, 2 MB, ...),
	 * beside this app's own process, a process of no installed package, and an installed app not running.
	 */
	static void runApps(String... packageNames) {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (int i = 0; i < packageNames.length; i++) {
			install(packageNames[i]);
			// Pid i + 1 keeps pids positive and equal to the MB figure: the third package gets pid
			// 3 and therefore 3 MB.
			processes.add(new ActivityManager.RunningAppProcessInfo(packageNames[i], i + 1, null));
		}
		// Installed but given no process, so this app is not among the running ones.
		install("com.example.idle");
		// Pid 50 carries this app's own package name and pid 60 a name no installed package has;
		// neither matches a name in packageNames.
		processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 50, null));
		processes.add(new ActivityManager.RunningAppProcessInfo("system_daemon", 60, null));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// Cleared after setup, so only kills made by the test itself are counted.
		killed.clear();
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is the text after the last dot; a name with no dot keeps the whole name
		// because lastIndexOf returns -1 and substring(0) is used.
		info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep and a looper idle, about five seconds: the sleep
		// lets background threads post their results, and idle runs them on the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that a timeout fails the test instead of returning quietly.
		assertTrue(condition.getAsBoolean());
	}
}
