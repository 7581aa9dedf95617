/*
 * Runs the auto clean from message 4 on FloatViewService's handler, through the scheduled alarm,
 * to the deleted files and the history total in CleannedTrashManager. The trash is an adcache
 * folder holding a 3000-byte file on the SD card, plus 5000 bytes of cache of an installed
 * package, so the history must rise by 8000. Later steps hold AsyncTasks in a list so that two
 * alarm broadcasts overlap. They also call CleanModel.cleanTrash on a hand-made list that includes
 * a missing path, and cancel the alarm with message 5. A second test, with RunningAppsShadow,
 * checks that collectRunningApps leaves out a white-listed package.
 */
package com.dradelin.clean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;

import com.aldero.bean.TrashBean;
import com.aldero.broadcast.FloatViewBroadcast;
import com.aldero.constants.AppData;
import com.aldero.db.DBManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.db.manager.WhiteListManager;
import com.aldero.service.FloatViewService;
import com.dradelin.cleaner.RunningAppsShadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The auto clean alarm (message 4) cleans an ad folder and the system cache and records the total; message 5 cancels it. */
@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {
	@Test
	public void alarmCleansTrashAndRecordsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AppData keeps the SD card path it read when first loaded (an earlier test's, in a shared sandbox)
		File ads = new File(AppData.sdCardDir, "adcache");
		new File(ads, "img").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(ads, "img/banner.png"));
		out.write(new byte[3000]);
		out.close();
		app.getSharedPreferences("log", Context.MODE_PRIVATE).edit().putBoolean("autoClean", true).commit();
		// an installed app keeping 5000 bytes of cache: the system cache part of the clean
		PackageInfo pi = new PackageInfo();
		// Installed, and then added again with PackageStats, so the package manager has a
		// cacheSize of 5000 for it.
		pi.packageName = "com.example.news";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		PackageStats stats = new PackageStats(pi.packageName);
		stats.cacheSize = 5000;
		shadowOf(app.getPackageManager()).installPackage(pi);
		shadowOf(app.getPackageManager()).addPackage(pi, stats);
		DBManager.init(app);
		// The total before the clean; the rise is checked, since earlier tests may already have
		// recorded cleans.
		long before = CleannedTrashManager.getHistoryCleannedTrash();

		// Message 4 schedules the alarm, and its PendingIntent is then sent by hand instead of
		// waiting for its time.
		FloatViewService.getHandler().sendEmptyMessage(4);
		shadowOf(getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(getMainLooper()).idle();
		// The alarm must lead to a start of FloatViewService. The clean itself is then awaited by
		// polling up to 10 s for adcache to vanish.
		assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		long end = System.currentTimeMillis() + 10000;
		while (ads.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(ads.exists());
		DBManager.init(app);
		// 3000 file bytes plus 5000 cache bytes: 8000 added to the earlier total, read after a
		// fresh DBManager.init.
		assertEquals(before + 3000 + 5000, CleannedTrashManager.getHistoryCleannedTrash());

		// two alarms before the first scan ends: the first scan's result cleans what it found
		new File(ads, "img").mkdirs();
		// This time the banner is an empty file.
		new FileOutputStream(new File(ads, "img/banner.png")).close();
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// From here on, every AsyncTask is held in tasks instead of running, so both broadcasts
		// below start their scans before either one finishes.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) { tasks.add(r); }
		});
		new FloatViewBroadcast().onReceive(app, new Intent("com.aldero.auto_clean_trash"));
		new FloatViewBroadcast().onReceive(app, new Intent("com.aldero.auto_clean_trash"));
		// Only the first held task is run, and the idle delivers its result, which alone must
		// delete adcache; the second scan is never run.
		tasks.remove(0).run();
		shadowOf(getMainLooper()).idle();
		assertFalse(ads.exists());

		// a cache folder gone by the time of the clean: the other finds are still cleaned
		new File(ads, "img").mkdirs();
		// A hand-made list: type 3 at /adcache, which is the folder under the SD card, and type 1
		// at /gone, which does not exist. cleanTrash must still remove adcache.
		CleanModel model = new CleanModel(app);
		model.trashList = new ArrayList<TrashBean>();
		model.trashList.add(trash(3, "/adcache", 3000));
		model.trashList.add(trash(1, "/gone", 100));
		CleanModel.cleanTrash(model);
		assertFalse(ads.exists());

		FloatViewService.getHandler().sendEmptyMessage(5);
		shadowOf(getMainLooper()).idle();
		// After message 5 no alarm is scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	private static TrashBean trash(int type, String path, long volume) {
		// A TrashBean with a type, a path under the SD card and a size in bytes.
		TrashBean bean = new TrashBean();
		bean.type = type;
		bean.trashFilePath = path;
		bean.trashFileVolume = volume;
		return bean;
	}

	@Test
	@Config(shadows = RunningAppsShadow.class)
	public void runningAppsLeaveOutTheIgnoreList() {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String pkg : new String[] { "com.example.news", "com.example.game" }) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(pi);
			// Process ids are the list position plus one, 1 and 2; no package list is given to
			// either process.
			processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 1, null));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		DBManager.init(app);
		// The game goes into the white list, so of the two running packages only news may be
		// collected.
		WhiteListManager.insertAppIntoWhiteList("com.example.game");
		CleanModel model = new CleanModel(app);
		assertEquals(1, model.collectRunningApps(true).size());
		assertEquals("com.example.news", model.processList.get(0).packageName);
		// With that one process collected, releasedMemory is exactly 1 << 20.
		assertEquals(1 << 20, model.releasedMemory);
	}
}
