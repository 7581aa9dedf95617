package com.dradelin.cleaner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.view.View;
import android.widget.TextView;

import com.aldero.customview.FloatView;
import com.aldero.db.DBManager;
import com.aldero.db.manager.WhiteListManager;
import com.aldero.util.FolderUtil;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** One tap kills the running apps that are not ignored, shows what was freed, then the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuickSpeedupTest.MemoryActivityManager.class)
public class QuickSpeedupTest {
	/**
	 * Robolectric's ActivityManager reports no per-process memory and keeps only the last killed
	 * package: this one reports the PSS set per pid and records every kill.
	 */
	@Implements(ActivityManager.class)
	public static class MemoryActivityManager extends ShadowActivityManager {
		static final Map<Integer, Integer> PSS_KB = new HashMap<Integer, Integer>();
		static final List<String> KILLED = new ArrayList<String>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				Integer pss = PSS_KB.get(pids[i]);
				infos[i].dalvikPss = pss == null ? 0 : pss;
			}
			return infos;
		}

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			KILLED.add(packageName);
		}
	}

	private static void run(Context app, List<ActivityManager.RunningAppProcessInfo> procs, String pkg, int pid, int pssKb) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(pi);
		procs.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg }));
		MemoryActivityManager.PSS_KB.put(pid, pssKb);
	}

	@Test
	public void speedupKillsTheRunningAppsNotIgnored() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		MemoryActivityManager.KILLED.clear();
		run(app, procs, "com.example.mail", 1001, 20000);
		run(app, procs, "com.example.game", 1002, 30000);
		run(app, procs, "com.example.kept", 1003, 40000);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(procs);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = 300L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(memoryInfo);
		DBManager.init(app);
		WhiteListManager.insertAppIntoWhiteList("com.example.kept");

		PageQuickSpeedup page = Robolectric.buildActivity(PageQuickSpeedup.class).setup().get();
		TextView free = (TextView) page.findViewById(R.id.last_mem);
		assertEquals("空闲:" + FolderUtil.formatFileSize(memoryInfo.availMem, 0), free.getText().toString());

		page.findViewById(R.id.btn_fastclean).performClick();
		long freed = (20000L + 30000L) * 1024;
		String tip = "释放了" + FolderUtil.formatFileSize(freed, 2) + "内存";
		long end = System.currentTimeMillis() + 10000;
		while (!tip.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("com.example.game", "com.example.mail"), MemoryActivityManager.KILLED);
		assertTrue(page.appList.isEmpty());
		assertEquals("空闲:" + FolderUtil.formatFileSize(memoryInfo.availMem + freed, 0), free.getText().toString());

		// after the delay the page closes and brings the floating window back
		end = System.currentTimeMillis() + 5000;
		while (!page.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(page.isFinishing());
		shadowOf(getMainLooper()).idle();
		boolean shown = false;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			shown |= v instanceof FloatView;
		}
		assertTrue(shown);
	}
}
