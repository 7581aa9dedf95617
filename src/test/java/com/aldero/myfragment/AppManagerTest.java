/*
 * Drives AppsManagerActivity through its three ViewPager pages: installed apps, APK files on the
 * SD card, and move. Robolectric's package manager stands in for the device. Apps are installed
 * into the shadow package manager with real base.apk files, and the second page's APK files are
 * built with aapt. Helpers find rows by their shown name, click, answer dialogs and send package
 * added/removed broadcasts, each followed by a main-looper idle so posted work runs. waitFor polls
 * a condition for up to 10 s while idling, for scans and copies that finish later. The trash
 * history in CleannedTrashManager is read before and after to check what deletes recorded.
 */
package com.aldero.myfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.constants.AppData;
import com.aldero.db.DBManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.dradelin.cleaner.AppsManagerActivity;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The app manager's three tabs: uninstall/backup, APK files on the SD card, move. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class AppManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A user app whose APK is a real file named base.apk, as on a device. */
	private void installApp(String pkg, String label) throws Exception {
		// Each app gets its own temporary folder because every source has the same name, base.apk;
		// the 1000 zero bytes give a backup something to copy.
		File apk = new File(Files.createTempDirectory(pkg).toFile(), "base.apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[1000]);
		out.close();
		// versionName and both source paths are set, and the label goes into nonLocalizedLabel,
		// which is the name rows show and backups are named by (Alpha.apk).
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = apk.getPath();
		pi.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	/** A real minimal APK file, built with aapt as the project's resources are. */
	private static File makeApk(File dir, String name, String pkg, String label) throws Exception {
		// mkdirs lets callers pass a subfolder that does not exist yet, as the zed.apk case does.
		dir.mkdirs();
		// The manifest is written to a separate temporary folder, so only the built APK ends up in
		// dir for the page's scan to find.
		File manifest = new File(Files.createTempDirectory("manifest").toFile(), "AndroidManifest.xml");
		PrintWriter w = new PrintWriter(manifest, "UTF-8");
		w.println("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionCode=\"1\" android:versionName=\"1.0\"><application android:label=\"" + label
				+ "\"/></manifest>");
		w.close();
		File apk = new File(dir, name);
		// aapt must be on the PATH, and framework-res.apk must be at that path. inheritIO puts its
		// errors in the test log, and a non-zero exit fails the test.
		Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		manifest.delete();
		return apk;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms, idling between checks. The closing assertTrue evaluates the condition
		// once more, so one that became true on the last idle still passes.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	private static Object page(AppsManagerActivity activity, int index) {
		// Takes a page's fragment through the pager's adapter by index: the tests use 0 for
		// uninstall, 1 for APKs and 2 for move.
		return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vPager)).getAdapter()).getItem(index);
	}

	private static List<String> names(List<AppInfoBean> beans) {
		List<String> names = new ArrayList<String>();
		for (AppInfoBean bean : beans) {
			names.add(bean.appName);
		}
		return names;
	}

	/** The shown row whose name is the given one. */
	private static View row(ViewGroup list, String name) {
		// Only rows that are laid out are children, hence the tall h1000dp screen in @Config. The
		// first matching row wins, and a name with no row fails with that name.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private void packageChanged(String action, String pkg) {
		// The data is package:<name>, the form of the system's package broadcasts.
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		idle();
	}

	@Test
	public void backupNamesCopiesByAppAndUninstallRemovesTheRightRows() throws Exception {
		installApp("com.example.a", "Alpha");
		installApp("com.example.b", "Beta");
		installApp("com.example.c", "Gamma");
		final File backupDir = new File(AppData.backupDir);
		FileUtil.deleteFile(backupDir.getPath());
		// From here on, AsyncTasks are held on this paused executor until runAll, so the list can
		// be inspected right after the scan's background part.
		PausedExecutorService scan = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(scan);
		AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
		final UninstallAppManagerFragment fragment = (UninstallAppManagerFragment) page(activity, 0);
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_installed_apps);
		// the scan's thread leaves the shown list alone: it changes when the scan ends, on the main thread
		scan.runAll();
		// ListView.getCount returns the count the list recorded at its last layout or notify, so
		// equality with the adapter means the data did not change without the list being told.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// A null readInstalledAppsList marks the scan's end; only then are the list and the count
		// label checked.
		waitFor(() -> fragment.readInstalledAppsList == null);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(fragment.installedAppsList));
		assertEquals("软件数量: 3", fragment.tvScanningCompleted.getText().toString());

		// back up two apps: two files, named by app (each source is a base.apk)
		click(row(list, "Alpha").findViewById(R.id.btn_select));
		// With Alpha and Gamma selected, the wait is for exactly two files in backupDir, which was
		// emptied at the start of the test.
		click(row(list, "Gamma").findViewById(R.id.btn_select));
		click(fragment.getView().findViewById(R.id.btn_backup_app));
		waitFor(() -> backupDir.list() != null && backupDir.list().length == 2);
		assertTrue(new File(backupDir, "Alpha.apk").isFile());
		assertTrue(new File(backupDir, "Gamma.apk").isFile());

		// select all and uninstall: the system uninstaller opens for each app
		click(fragment.getView().findViewById(R.id.btn_select_all));
		// Every started activity is drained into a set, so the order in which the uninstallers
		// open does not matter, only that each app gets ACTION_DELETE with package:<name>.
		click(fragment.getView().findViewById(R.id.btn_uninstall_app));
		Set<String> uninstalled = new HashSet<String>();
		for (Intent uninstall; (uninstall = shadowOf(activity).getNextStartedActivity()) != null;) {
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			uninstalled.add(uninstall.getDataString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("package:com.example.a", "package:com.example.b",
				"package:com.example.c")), uninstalled);
		// select-all went with the selection: a backup now has nothing to copy
		click(fragment.getView().findViewById(R.id.btn_backup_app));
		waitFor(() -> "请选择要备份的软件".equals(ShadowToast.getTextOfLatestToast()));
		// The backup attempt after select-all added nothing: still the two files from before.
		assertEquals(2, backupDir.list().length);

		// Alpha then Gamma are removed (Beta's uninstall was cancelled): only Beta's row stays
		shadowOf(app.getPackageManager()).deletePackage("com.example.a");
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.a");
		shadowOf(app.getPackageManager()).deletePackage("com.example.c");
		packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.c");
		// Beta alone remains in the data, in the shown list and in the count label.
		assertEquals(Arrays.asList("Beta"), names(fragment.installedAppsList));
		assertEquals(1, list.getCount());
		assertEquals("软件数量: 1", fragment.tvScanningCompleted.getText().toString());
	}

	@Test
	public void apkTabScansWhenShownGroupsInstallsAndDeletes() throws Exception {
		installApp("com.example.a", "Alpha");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ShadowStatFs reports 1024 blocks, with 256 free and 256 available, for the card's path.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
		// the SD card holds only this test's APK files (an earlier test's backups are not)
		FileUtil.deleteFile(AppData.backupDir);
		// nanoTime in the folder name keeps this run's APKs apart from files left by earlier runs
		// in the shared sandbox.
		File dir = new File(AppData.sdCardDir, "apks" + System.nanoTime());
		File alpha = makeApk(dir, "alpha.apk", "com.example.a", "Alpha");
		File yak = makeApk(dir, "yak.apk", "com.example.y", "Yak");
		// zed.apk sits in a subfolder, so the scan must descend into folders to list it.
		File zed = makeApk(new File(dir, "sub"), "zed.apk", "com.example.z", "Zed");
		// The amount the history must grow by once all three files have been deleted.
		long sizes = alpha.length() + yak.length() + zed.length();
		// DBManager.init is called before each history read, here and at the end.
		DBManager.init(app);
		long before = CleannedTrashManager.getHistoryCleannedTrash();
		AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
		final ApksManagerFragment fragment = (ApksManagerFragment) page(activity, 1);
		idle();
		// Both groups are still empty: a page that merely exists in the pager has not scanned.
		assertEquals(0, fragment.groupApkInfos.get(0).getChildSize() + fragment.groupApkInfos.get(1).getChildSize());

		// showing the page starts the scan: installed and not installed groups
		click(activity.findViewById(R.id.tv_tab_apks));
		// The count label taking its finished prefix marks the scan's end.
		waitFor(() -> fragment.tvScanningCompleted.getText().toString().startsWith("安装包数量"));
		// Group 0 holds APKs whose package is installed (only Alpha); group 1 holds the rest (Yak
		// and Zed, in no fixed order).
		assertEquals(Arrays.asList("Alpha"), names(fragment.groupApkInfos.get(0).getGroupChild()));
		List<String> notInstalled = names(fragment.groupApkInfos.get(1).getGroupChild());
		assertTrue(notInstalled.contains("Yak") && notInstalled.contains("Zed"));
		ExpandableListView elv = (ExpandableListView) fragment.getView().findViewById(R.id.elv_apks);
		// Both groups are expanded so their rows are laid out and row() can find them.
		elv.expandGroup(0);
		elv.expandGroup(1);
		idle();

		// install both from their dialogs: the system installer opens for each; the first listed is
		// installed first, and once added each row is "installed"
		List<AppInfoBean> asked = new ArrayList<AppInfoBean>(fragment.groupApkInfos.get(1).getGroupChild());
		for (AppInfoBean bean : asked) {
			click(row(elv, bean.appName).findViewById(R.id.ll_linked_item));
			// In this dialog the negative button installs: it starts ACTION_VIEW on the file at
			// AppData.sdCardDir plus the bean's appSourceDir.
			dialogButton(DialogInterface.BUTTON_NEGATIVE);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(new File(AppData.sdCardDir + bean.appSourceDir)), install.getData());
		}
		// tick the last not-installed row (it stays ticked at its new place as rows move)
		click(row(elv, asked.get(1).appName).findViewById(R.id.btn_select));
		// Each app is installed into the shadow package manager and then announced. After the
		// first one moves to group 0, the ticked row is first in group 1, hence position 0.
		for (AppInfoBean bean : asked) {
			installApp(bean.packageName, bean.appName);
			packageChanged(Intent.ACTION_PACKAGE_ADDED, bean.packageName);
			if (bean == asked.get(0)) {
				assertEquals(Arrays.asList(0), fragment.childUninstalledPositionList);
			}
		}
		// delete Alpha alone, above the ticked row in its group: the ticked position moves up with the row
		click(row(elv, "Alpha").findViewById(R.id.ll_linked_item));
		// The positive button deletes the file. Alpha's row leaves group 0, leaving the two new
		// installs in install order, and group 1 ends up empty.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(alpha.exists());
		assertEquals(Arrays.asList(asked.get(0).appName, asked.get(1).appName),
				names(fragment.groupApkInfos.get(0).getGroupChild()));
		assertEquals(0, fragment.groupApkInfos.get(1).getChildSize());

		// delete the checked: only the ticked file goes, from its new group; the tip counts this batch only
		File ticked = new File(AppData.sdCardDir + asked.get(1).appSourceDir);
		File other = new File(AppData.sdCardDir + asked.get(0).appSourceDir);
		// The expected tip is built from the ticked file's size alone, formatted by FolderUtil
		// with 2 as its last argument, so one file in the batch means one file counted.
		String tip = "清理了1个安装包, 共为您节省空间" + FolderUtil.formatFileSize(ticked.length(), 2);
		// the clean runs on the main thread, in the tap's turn (no thread shares the lists)
		click(fragment.getView().findViewById(R.id.btn_delete_apks));
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		assertFalse(ticked.exists());
		assertTrue(other.exists());
		// The other file is deleted through its own dialog, so all three files end up deleted one
		// way or another.
		click(row(elv, asked.get(0).appName).findViewById(R.id.ll_linked_item));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(other.exists());
		assertEquals(0, fragment.groupApkInfos.get(0).getChildSize() + fragment.groupApkInfos.get(1).getChildSize());
		// each file's size recorded once
		DBManager.init(app);
		assertEquals(before + sizes, CleannedTrashManager.getHistoryCleannedTrash());
	}

	@Test
	public void moveTabScansWhenShownAndOpensAppInfo() throws Exception {
		installApp("com.example.a", "Alpha");
		installApp("com.example.b", "Beta");
		AppsManagerActivity activity = Robolectric.buildActivity(AppsManagerActivity.class).setup().get();
		// Clicking the move tab starts this page's scan; the count label reaching two apps marks
		// its end.
		click(activity.findViewById(R.id.tv_tab_move));
		final MoveAppManagerFragment fragment = (MoveAppManagerFragment) page(activity, 2);
		waitFor(() -> "软件数量: 2".equals(fragment.tvScanningCompleted.getText().toString()));
		assertEquals(Arrays.asList("Alpha", "Beta"), names(fragment.installedAppsList));

		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_installed_apps);
		click(row(list, "Beta").findViewById(R.id.ll_linked_item));
		// The positive button in the row's dialog opens the system app details page for that row's
		// package.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.b", details.getDataString());
	}
}
