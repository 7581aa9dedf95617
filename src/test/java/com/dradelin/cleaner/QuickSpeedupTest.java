/*
 * Tests the one-tap speed-up page and the installed-app scan it relies on. RunningAppsShadow
 * supplies running processes and records kills, the shadow ActivityManager reports free memory,
 * and WhiteListManager seeds the app to spare. The page must kill the other apps, toast the amount
 * freed, update its free-memory label, finish, and leave a FloatView in the window manager. The
 * second test checks that releasing LocalAppListUtil in the middle of a scan still lets the scan
 * send its final message.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.customview.FloatView;
import com.aldero.db.DBManager;
import com.aldero.db.manager.WhiteListManager;
import com.aldero.util.FolderUtil;
import com.aldero.util.LocalAppListUtil;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** One tap kills the running apps that are not ignored, shows what was freed, then the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class)
public class QuickSpeedupTest {
	@Test
	public void speedupKillsTheRunningAppsNotIgnored() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		RunningAppsShadow.runApps("com.example.mail", "com.example.game", "com.example.kept");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = 300L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(memoryInfo);
		DBManager.init(app);
		// DBManager is initialised first so the white-list insert has a database; com.example.kept
		// is the app the page must spare.
		WhiteListManager.insertAppIntoWhiteList("com.example.kept");

		PageQuickSpeedup page = Robolectric.buildActivity(PageQuickSpeedup.class).setup().get();
		TextView free = (TextView) page.findViewById(R.id.last_mem);
		assertEquals("空闲:" + FolderUtil.formatFileSize(memoryInfo.availMem, 0), free.getText().toString());

		page.findViewById(R.id.btn_fastclean).performClick();
		// By the asserted figures, mail and game hold 1 MB and 2 MB, so 3 MB is freed. The label
		// then shows 300 MB + 3 MB with no decimals.
		long freed = (1L + 2L) * 1024 * 1024;
		String tip = "释放了" + FolderUtil.formatFileSize(freed, 2) + "内存";
		RunningAppsShadow.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
		// Game is killed before mail, the reverse of the runApps order among the apps not ignored.
		assertEquals(Arrays.asList("com.example.game", "com.example.mail"), RunningAppsShadow.killed);
		assertTrue(page.appList.isEmpty());
		assertEquals("空闲:" + FolderUtil.formatFileSize(memoryInfo.availMem + freed, 0), free.getText().toString());

		// after the delay the page closes and brings the floating window back
		RunningAppsShadow.waitFor(page::isFinishing);
		boolean shown = false;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			shown |= v instanceof FloatView;
		}
		assertTrue(shown);
	}

	@Test
	public void releaseDuringTheInstalledAppScanLetsItEnd() throws Exception {
		RunningAppsShadow.runApps("com.example.mail", "com.example.game");
		final LocalAppListUtil util = new LocalAppListUtil(RuntimeEnvironment.getApplication());
		final CountDownLatch finished = new CountDownLatch(1);
		// the screen releases the util while the scan announces its first app (1); the scan still ends (0)
		util.getUserInstallApkList(null, new ArrayList<AppInfoBean>(), new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				if (msg.what == 1) util.release(); else finished.countDown();
				return true;
			}
		}, 0, 1);
		// If the final message never arrives, await returns false after ten seconds and the test
		// fails.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
	}
}
