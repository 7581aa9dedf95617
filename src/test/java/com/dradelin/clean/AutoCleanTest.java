package com.dradelin.clean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;

import com.aldero.constants.AppData;
import com.aldero.db.DBManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.service.FloatViewService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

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
		pi.packageName = "com.example.news";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		PackageStats stats = new PackageStats(pi.packageName);
		stats.cacheSize = 5000;
		shadowOf(app.getPackageManager()).installPackage(pi);
		shadowOf(app.getPackageManager()).addPackage(pi, stats);
		DBManager.init(app);
		long before = CleannedTrashManager.getHistoryCleannedTrash();

		FloatViewService.getHandler().sendEmptyMessage(4);
		shadowOf(getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(getMainLooper()).idle();
		assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		long end = System.currentTimeMillis() + 10000;
		while (ads.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(ads.exists());
		DBManager.init(app);
		assertEquals(before + 3000 + 5000, CleannedTrashManager.getHistoryCleannedTrash());

		FloatViewService.getHandler().sendEmptyMessage(5);
		shadowOf(getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
