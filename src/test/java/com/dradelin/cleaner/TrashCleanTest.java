/*
 * Exercises the trash-cleaning screen end to end. Sample files are written under
 * AppData.sdCardDir, two packages are installed with cache sizes, and TrashCleanningActivity is
 * opened through CleanningActivity's history button. The first scan runs synchronously through an
 * executor that runs each AsyncTask at once. Later scans queue their tasks in a list, which the
 * test runs step by step to stop a scan midway. row() finds list rows to check or to open the
 * details dialog, waitForToast waits for the tip that ends a clean, and CleannedTrashManager's
 * running total is checked after each clean. A second test stores an ad folder by path through
 * AdsManager and reads it back.
 */
package com.dradelin.cleaner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.aldero.bean.GroupTrashInfo;
import com.aldero.bean.TrashBean;
import com.aldero.constants.AppData;
import com.aldero.db.DBManager;
import com.aldero.db.manager.AdsManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Trash clean from the main screen: the scan lists the cache of an installed app named in softdetail, the
 * leftover folder of an uninstalled one and an ad folder; stop and rescan, cleaning a selection, a single
 * clean from the details dialog, and the tip when nothing is selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to show every row of the list
public class TrashCleanTest {
	@Test
	public void scanListsTrashAndCleanRemovesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1024 blocks with 256 free report a mounted card with room; the figures themselves are
		// never checked.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
		// AppData keeps the SD card path it read when first loaded; other tests may have left folders there
		String sd = AppData.sdCardDir;
		// Deleted first, so the sizes the scan counts come only from files this test writes.
		for (String dir : new String[] { "tencent", "sina", "adcache", "pushads", "adimages", "ucdownloads" })
			FileUtil.deleteFile(sd + "/" + dir);
		// only cache files in the WeChat folder: the SD card's path here holds "cache" itself, which every child then matches
		write(sd + "/tencent/micromsg/image.cache", 2000);
		write(sd + "/tencent/micromsg/upload.temp", 1000);
		write(sd + "/sina/weibo/pics/a.jpg", 4000);
		write(sd + "/adcache/banner.png", 3000);
		// an app listed before WeChat whose label is styled text: WeChat's row still gets its icon
		install(app, "com.a.styled", 0);
		// The label is replaced after install through the mutable package info, so this app's
		// label is a CharSequence that is not a String.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.a.styled").applicationInfo.nonLocalizedLabel = new SpannableString("Styled");
		// com.tencent.mm is installed with 5000 bytes of system cache; com.sina.weibo is not installed
		install(app, "com.tencent.mm", 5000);

		// the scan task runs as soon as the screen starts it
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) { r.run(); }
		});
		ActivityController<CleanningActivity> main = Robolectric.buildActivity(CleanningActivity.class).setup();
		TrashCleanningActivity screen = open(main);
		// Group 0 holds the installed package's system cache (5000) and its micromsg folder (2000
		// + 1000 = 3000).
		assertEquals(2, screen.groups.get(0).getChildSize());
		assertEquals(5000, screen.groups.get(0).getChild(0).cacheSize);
		assertEquals("/tencent/micromsg", screen.groups.get(0).getChild(1).trashFilePath);
		assertEquals(3000, screen.groups.get(0).getChild(1).trashFileVolume);
		assertNotNull(screen.groups.get(0).getChild(1).appIcon);
		// Group 1 holds the sina folder of the package that is not installed, 4000 bytes.
		assertEquals(1, screen.groups.get(1).getChildSize());
		assertEquals("/sina/weibo", screen.groups.get(1).getChild(0).trashFilePath);
		assertEquals(4000, screen.groups.get(1).getChild(0).trashFileVolume);
		// Group 2 holds the ad folder, 3000 bytes.
		assertEquals(1, screen.groups.get(2).getChildSize());
		assertEquals(3000, screen.groups.get(2).getChild(0).trashFileVolume);
		// Four items totalling 5000 + 3000 + 4000 + 3000 = 15000 bytes, formatted with two
		// decimals.
		assertEquals("共4项残留垃圾,清理可节省SD卡" + FolderUtil.formatFileSize(15000, 2), screen.scanCompletedText.getText().toString());
		// Back closes this screen, so open can start a fresh one from the same main activity.
		screen.findViewById(R.id.tv_title_bar_back).performClick();

		// opened again, with the scan tasks held until the test runs them: stop while scanning, then rescan
		final List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) { tasks.add(r); }
		});
		screen = open(main);
		// Only the first task runs, so the rows are listed but the scan has not reported its end.
		tasks.remove(0).run(); // the scan has listed its rows but not yet ended
		// Clicked mid-scan, the button stops the scan.
		screen.deleteButton.performClick();
		// Runs the remaining queued tasks, including any the click added, then idles the looper.
		runTasks(tasks);
		// After stopping, the button offers a rescan, and the summary still shows the four items
		// already found.
		assertEquals("重新扫描", screen.deleteButton.getText().toString());
		assertEquals("共4项残留垃圾,清理可节省SD卡" + FolderUtil.formatFileSize(15000, 2), screen.scanCompletedText.getText().toString());
		// A rescan; group 0 must again have 2 rows, so the rows from the first pass were not kept
		// alongside the new ones.
		screen.deleteButton.performClick();
		runTasks(tasks);
		assertEquals(2, screen.groups.get(0).getChildSize());
		assertEquals("共4项残留垃圾,清理可节省SD卡" + FolderUtil.formatFileSize(15000, 2), screen.scanCompletedText.getText().toString());
		// The groups are expanded so their rows exist as list children for row() to find; the tall
		// qualifier keeps them all laid out.
		for (int g = 0; g < 3; g++)
			screen.trashListView.expandGroup(g);
		shadowOf(getMainLooper()).idle();
		assertEquals("大小: " + FolderUtil.formatFileSize(4000, 2), ((TextView) row(screen, "微博").findViewById(R.id.tv_app_size)).getText().toString());
		// The stored total is read first, because the database can already hold totals from
		// earlier tests.
		long before = CleannedTrashManager.getHistoryCleannedTrash();

		// nothing selected: the screen says so
		screen.selectAllButton.performClick();
		screen.deleteButton.performClick();
		// The tip is a toast; waiting on the toast count avoids reading an older one.
		waitForToast();
		assertEquals("请先选择需要清理的残留项.", ShadowToast.getTextOfLatestToast());

		// check the WeChat folder and the ad folder; clean the system cache, then the Weibo folder, alone
		row(screen, "微信").findViewById(R.id.btn_select).performClick();
		row(screen, "广告缓存").findViewById(R.id.btn_select).performClick();
		shadowOf(getMainLooper()).idle();
		// The dialog's positive button cleans only that row, so the total rises by its 5000 bytes.
		cleanFromDialog(screen, "系统缓存");
		assertEquals(before + 5000, CleannedTrashManager.getHistoryCleannedTrash());
		cleanFromDialog(screen, "微博");
		// both were unchecked: the button still offers the checked WeChat and ad folders
		assertEquals("一健清理 (" + FolderUtil.formatFileSize(6000, 2) + ")", screen.deleteButton.getText().toString());
		assertFalse(new File(sd + "/sina/weibo").exists());
		assertTrue(new File(sd + "/tencent/micromsg/image.cache").exists());
		assertTrue(new File(sd + "/adcache/banner.png").exists());
		assertEquals(before + 5000 + 4000, CleannedTrashManager.getHistoryCleannedTrash());

		// cleaning the selection removes the checked rows, though the WeChat row moved up, on the thread that draws them
		final Thread[] removedOn = new Thread[1];
		// Group 2 is replaced by a subclass over the same adTrash list that records which thread
		// calls remove.
		screen.groups.set(2, new GroupTrashInfo("广告文件夹", screen.adTrash) {
			@Override
			public void remove(TrashBean info) {
				removedOn[0] = Thread.currentThread();
				super.remove(info);
			}
		});
		screen.deleteButton.performClick();
		waitForToast();
		// The row removal has to happen on the main looper thread, where the list is drawn.
		assertEquals(getMainLooper().getThread(), removedOn[0]);
		assertFalse(new File(sd + "/tencent/micromsg/image.cache").exists());
		assertFalse(new File(sd + "/tencent/micromsg/upload.temp").exists());
		assertFalse(new File(sd + "/adcache").exists());
		// 5000 and 4000 came from the dialogs; 3000 for micromsg and 3000 for the ad folder came
		// from the selection.
		long total = before + 5000 + 4000 + 3000 + 3000;
		assertEquals(total, CleannedTrashManager.getHistoryCleannedTrash());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_clean_completed).getVisibility());

		// The main screen's cleaned total is read after a pause and resume cycle.
		main.pause().resume();
		assertEquals("累计清理: " + FolderUtil.formatFileSize(total, 2),
				((TextView) main.get().findViewById(R.id.tv_history_already_cleaned_volume)).getText().toString());
	}

	@Test
	public void anAdFolderAddedByPathIsReadByPath() {
		// DBManager is initialised before any AdsManager call.
		DBManager.init(RuntimeEnvironment.getApplication());
		AdsManager.insertAdFolderIntoAdFoldersList("/myads");
		ArrayList<String> folders = new ArrayList<String>();
		AdsManager.queryAllAdFolders(folders);
		assertTrue(folders.contains("/myads"));
		assertEquals("/myads", AdsManager.getAppByPath("/myads").trashFilePath);
		// The delete reports one row, and it also removes the folder, so later runs start without
		// it.
		assertEquals(1, AdsManager.deleteAdFolderFromAdFolderList("/myads"));
	}

	private static void write(String path, int size) throws Exception {
		// Parent folders are created first, because FileOutputStream does not create them.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		// size zero bytes, so the file's length is exactly size.
		out.write(new byte[size]);
		out.close();
	}

	private static void install(Application app, String pkg, long cacheSize) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// FLAG_INSTALLED marks the package as installed for the code that checks application
		// flags.
		pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cacheSize;
		// Added with its PackageStats, so the PackageManager shadow reports this cache size.
		shadowOf(app.getPackageManager()).addPackage(pi, stats);
	}

	private static TrashCleanningActivity open(ActivityController<CleanningActivity> main) {
		main.get().findViewById(R.id.cleanHistoryBtn).performClick();
		// The screen is built from the intent CleanningActivity started, so it gets the extras as
		// the app set them; getNextStartedActivity takes that intent off the queue.
		return Robolectric.buildActivity(TrashCleanningActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
	}

	private static void runTasks(List<Runnable> tasks) {
		// Running a task can enqueue more tasks, so the loop drains the list until it is empty.
		while (!tasks.isEmpty())
			tasks.remove(0).run();
		shadowOf(getMainLooper()).idle();
	}

	/** Waits for the clean to end with a tip. */
	private static void waitForToast() throws Exception {
		// Counts toasts first, then polls every 20 ms for up to 10 s, idling the looper so results
		// posted from worker threads run; on timeout it returns without failing, and the next
		// assert catches it.
		int toasts = ShadowToast.shownToastCount();
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}

	private static View row(TrashCleanningActivity screen, String name) {
		// Only laid-out children are searched, so the row has to be on screen; name is matched
		// against the row's tv_app_name text.
		for (int i = 0; i < screen.trashListView.getChildCount(); i++) {
			View v = screen.trashListView.getChildAt(i);
			TextView tv = (TextView) v.findViewById(R.id.tv_app_name);
			if (tv != null && name.equals(tv.getText().toString()))
				return v.findViewById(R.id.ll_linked_item);
		}
		// Fails the test when no visible row shows the name.
		throw new AssertionError("no row " + name);
	}

	private static void cleanFromDialog(TrashCleanningActivity screen, String name) {
		// Clicking the row opens its details dialog, whose positive button cleans that one item.
		row(screen, name).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}
}
