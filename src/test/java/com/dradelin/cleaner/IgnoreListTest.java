/*
 * Drives the ignore-list round trip through the UI. Three running apps are listed on the RAM
 * screen, and one is ignored through its long-press dialog. The title-bar popup then opens the
 * ignore-list screen, and removing the app there empties both that screen and the stored white
 * list. Each click is followed by idling the main looper so that posted UI work and dialog actions
 * run before the asserts.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.RamAppInfoBean;
import com.aldero.db.manager.WhiteListManager;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An app added to the ignore list from the RAM screen leaves it, shows in the ignore list and comes back when removed there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class)
public class IgnoreListTest {
	/**
	 * Waits through RunningAppsShadow.waitFor until the screen's scan has set cleanTask back to
	 * null, so the list is filled before any row is read.
	 */
	private static RamCleanupActivity openRamScreen() throws Exception {
		RamCleanupActivity activity = Robolectric.buildActivity(RamCleanupActivity.class).setup().get();
		RunningAppsShadow.waitFor(() -> activity.cleanTask == null);
		return activity;
	}

	/**
	 * Reads adapter items rather than child views, so rows not laid out still count. The RAM
	 * screen holds RamAppInfoBean items and the ignore screen AppInfoBean items; any other type
	 * fails with a ClassCastException.
	 */
	private static ArrayList<String> rows(ListView list) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			names.add(item instanceof RamAppInfoBean ? ((RamAppInfoBean) item).appName : ((AppInfoBean) item).appName);
		}
		return names;
	}

	@Test
	public void ignoredAppLeavesListAndComesBackWhenRemoved() throws Exception {
		RunningAppsShadow.runApps("com.example.a", "com.example.b", "com.example.c");
		RamCleanupActivity ram = openRamScreen();
		ListView list = ram.findViewById(R.id.lv_running_apps);
		// Child 1 is b, since the rows follow the runApps order a, b, c; the dialog's tv_add
		// choice ignores the app.
		list.getChildAt(1).findViewById(R.id.ll_linked_item).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("a", "c"), rows(list));
		ArrayList<String> stored = new ArrayList<String>();
		WhiteListManager.queryAllAppsFromWhiteList(stored);
		assertEquals(Arrays.asList("com.example.b"), stored);

		// the title menu's popup opens the ignore list
		ram.findViewById(R.id.iv_title_bar_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = ram.popupWindow.getContentView().findViewById(R.id.pop_list);
		assertEquals("忽略名单", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Intent next = shadowOf(ram).getNextStartedActivity();
		assertEquals(WhiteAppListActivity.class.getName(), next.getComponent().getClassName());
		WhiteAppListActivity white = Robolectric.buildActivity(WhiteAppListActivity.class, next).setup().get();
		RunningAppsShadow.waitFor(() -> white.scanTask == null);
		// The title carries the ignored count in parentheses, here 1 for com.example.b.
		assertEquals("进程忽略名单(1)", ((TextView) white.findViewById(R.id.tv_title_bar_title)).getText().toString());
		ListView ignored = white.findViewById(R.id.lv_running_apps);
		assertEquals(Arrays.asList("b"), rows(ignored));

		ignored.getChildAt(0).findViewById(R.id.btn_remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ignored.getCount());
		stored.clear();
		WhiteListManager.queryAllAppsFromWhiteList(stored);
		assertEquals(0, stored.size());
		// A freshly built RAM screen lists b again, so its scan reads the stored white list rather
		// than anything kept by the first screen.
		assertEquals(Arrays.asList("a", "b", "c"), rows((ListView) openRamScreen().findViewById(R.id.lv_running_apps)));
	}
}
