/*
 * Covers the privacy screen SecretCleanUpActivity and its twin SecretCleanningActivity. Packages
 * are installed into the shadow package manager, and the screen's scan is driven to its end on the
 * main looper. The tests then check which apps are listed, the prompt shown before an app-info
 * page opens, the stored "don't show again" choice, selection counts and rescans. The twin test
 * swaps in its own AsyncTask executor, so it can run the scan body by hand and see the rows change
 * only when the main looper delivers the result.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The privacy screen lists the installed apps the secret table names; a tap opens their app-info page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCleanTest {
	/**
	 * Registers a package with just a package name and a non-localized label; the label may be
	 * styled text, as the first test uses.
	 */
	private static void install(String pkg, CharSequence label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Idles the main looper until scanTask is null, bounded by a ten-second SystemClock deadline,
	 * then idles once more so work posted at the end runs. The assert reports an unfinished scan
	 * directly instead of through later empty-list failures.
	 */
	private static void waitForScan(SecretCleanUpActivity activity) {
		long end = SystemClock.uptimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (activity.scanTask != null && SystemClock.uptimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("scan did not finish", activity.scanTask);
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the click showed the prompt dialog instead of starting an activity.
	 */
	private static Intent tap(SecretCleanUpActivity activity, ListView list, int row) {
		list.getChildAt(row).findViewById(R.id.ll_private_clear_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertAppInfo(String pkg, Intent intent) {
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
		assertEquals("package:" + pkg, intent.getDataString());
	}

	@Test
	public void listsSecretAppsAndOpensTheirAppInfo() {
		// a styled label is listed as its text
		install("com.tencent.mm", new SpannableString("微信"));
		install("com.example.plain", "Plain");
		install("com.sina.weibo", "微博");
		SecretCleanUpActivity activity = Robolectric.buildActivity(SecretCleanUpActivity.class).setup().get();
		waitForScan(activity);
		ListView list = activity.findViewById(R.id.lv_running_apps);
		// Only two of the three installed packages are listed; com.example.plain is left out, so
		// the scan lists only names its table knows.
		assertEquals(2, list.getChildCount());
		assertEquals("微信", text(list, 0, R.id.tv_name));
		assertEquals("聊天记录", text(list, 0, R.id.tv_detail));
		assertEquals("微博", text(list, 1, R.id.tv_name));
		assertEquals("浏览记录", text(list, 1, R.id.tv_detail));
		assertEquals("隐私项 : 2", ((TextView) activity.findViewById(R.id.tv_private_amount)).getText().toString());

		// the prompt first; confirmed as it is, it opens the tapped app and comes again next time
		assertNull(tap(activity, list, 1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertAppInfo("com.sina.weibo", shadowOf(activity).getNextStartedActivity());
		assertNull(tap(activity, list, 0));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) prompt.findViewById(android.R.id.content).findViewWithTag("cbShow")).setChecked(true);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertAppInfo("com.tencent.mm", shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.getSharedPreferences("secret", Context.MODE_PRIVATE).getBoolean("showDialog", false));
		// "don't show again": the next tap opens the page at once
		assertAppInfo("com.sina.weibo", tap(activity, list, 1));
	}

	@Test
	public void selectionCountsAndRescan() {
		install("com.tencent.mm", "微信");
		install("com.UCMobile", "UC");
		SecretCleanUpActivity activity = Robolectric.buildActivity(SecretCleanUpActivity.class).setup().get();
		waitForScan(activity);
		ListView list = activity.findViewById(R.id.lv_running_apps);
		// Every row starts checked after a scan. Unchecking one clears allChecked, and select-all
		// then toggles from some to all and from all to none.
		assertEquals(2, activity.checkedPositions.size());
		list.getChildAt(0).findViewById(R.id.btn_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.checkedPositions.size());
		assertEquals(false, activity.allChecked);
		activity.findViewById(R.id.btn_select_all).performClick();
		assertEquals(2, activity.checkedPositions.size());
		activity.findViewById(R.id.btn_select_all).performClick();
		assertEquals(0, activity.checkedPositions.size());

		// the finished scan lets the button start another one
		activity.findViewById(R.id.btn_ram_speedup).performClick();
		// The click must start a new scanTask at once; the rescan finds the same two apps and
		// checks both again.
		assertTrue(activity.scanTask != null);
		waitForScan(activity);
		assertEquals(2, list.getCount());
		assertEquals(2, activity.checkedPositions.size());
	}

	@Test
	public void twinScreenKeepsItsRowsUntilARescanEnds() {
		install("com.tencent.mm", "微信");
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// The executor only queues the runnables, so the scan's background body runs only when the
		// test calls run(). remove(0) takes the single queued scan each time.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) { tasks.add(r); }
		});
		SecretCleanningActivity activity = Robolectric.buildActivity(SecretCleanningActivity.class).setup().get();
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.lv_running_apps);
		assertEquals(1, list.getCount());

		// a rescan that finds one more app changes the listed rows on the main thread, when it ends
		install("com.sina.weibo", "微博");
		activity.findViewById(R.id.btn_ram_speedup).performClick();
		tasks.remove(0).run();
		// The background body has run but the adapter still has one row; the two-row list reaches
		// it only when the idle delivers the result on the main thread.
		assertEquals(1, activity.adapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
	}
}
