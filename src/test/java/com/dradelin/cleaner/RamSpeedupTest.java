/*
 * Tests the RAM screens RamCleanupActivity and RamSpeedupActivity with processes a to d from
 * RunningAppsShadow. Going by the asserted figures, they hold 1, 2, 3 and 4 MB, 10 MB in all. Each
 * test changes check marks with row buttons or long-press dialogs, presses speed-up, then compares
 * RunningAppsShadow.killed and the rows left. Checks are kept by row index, so the tests confirm
 * that after a row is removed the checks follow the rows that moved up.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldero.bean.RamAppInfoBean;
import com.aldero.util.FolderUtil;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** RAM speed-up lists the running apps, opens a row's app-info page and kills exactly the checked apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsShadow.class)
public class RamSpeedupTest {
	/**
	 * Reads every adapter item as a RamAppInfoBean, so rows not laid out as child views count too.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((RamAppInfoBean) list.getItemAtPosition(i)).appName);
		}
		return names;
	}

	/**
	 * Row indexes are child positions, which match item positions while the list is unscrolled;
	 * the idle lets the click's posted updates land before the next assert.
	 */
	private static void click(ListView list, int row, int id) {
		list.getChildAt(row).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void speedupKillsExactlyTheCheckedApps() throws Exception {
		RunningAppsShadow.runApps("com.example.a", "com.example.b", "com.example.c", "com.example.d");
		RamCleanupActivity activity = Robolectric.buildActivity(RamCleanupActivity.class).setup().get();
		RunningAppsShadow.waitFor(() -> activity.cleanTask == null);
		ListView list = activity.findViewById(R.id.lv_running_apps);
		assertEquals(Arrays.asList("a", "b", "c", "d"), rows(list));
		// Row 1 is b and shows its 2 MB; the button carries the 10 MB of all four rows, which
		// start checked.
		assertEquals(FolderUtil.formatFileSize(2L << 20, 2),
				((TextView) list.getChildAt(1).findViewById(R.id.tv_use_ram_volume)).getText().toString());
		TextView speedup = activity.findViewById(R.id.btn_ram_speedup);
		assertEquals("一键加速(" + FolderUtil.formatFileSize(10L << 20, 2) + ")", speedup.getText().toString());

		// a row's details dialog opens the system app-info page
		click(list, 1, R.id.ll_linked_item);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.b", details.getDataString());

		// select all off and on, uncheck b, uncheck and re-check a: a, c and d are checked
		activity.findViewById(R.id.btn_select_all).performClick();
		// with select all off the figure is 0, and a speed-up with nothing checked frees no memory
		assertEquals("一键加速(0B)", speedup.getText().toString());
		TextView remaining = activity.findViewById(R.id.tv_ram_serplus_volume);
		String remainingBefore = remaining.getText().toString();
		speedup.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(remainingBefore, remaining.getText().toString());
		activity.findViewById(R.id.btn_select_all).performClick();
		assertEquals("一键加速(" + FolderUtil.formatFileSize(10L << 20, 2) + ")", speedup.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		click(list, 1, R.id.btn_select);
		// select all noted each row by its index (beans equal by package): unchecking b takes its 2 MB off
		assertEquals("一键加速(" + FolderUtil.formatFileSize(8L << 20, 2) + ")", speedup.getText().toString());
		click(list, 0, R.id.btn_select);
		// Unchecking and rechecking a leaves it checked, so a, c and d are killed, in reverse row
		// order d, c, a.
		click(list, 0, R.id.btn_select);
		speedup.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("com.example.d", "com.example.c", "com.example.a"), RunningAppsShadow.killed);
		assertEquals(Arrays.asList("b"), rows(list));

		// the last app: the list empties and the memory freed shows
		click(list, 0, R.id.btn_select);
		// b was unchecked, so this click checks it. The completed total is 10 MB: 1 + 3 + 4 from
		// the first speed-up plus b's 2, so the figure adds up across speed-ups.
		speedup.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.b", RunningAppsShadow.killed.get(3));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_clean_completed).getVisibility());
		assertEquals("共清理内存 " + FolderUtil.formatFileSize(10L << 20, 2),
				((TextView) activity.findViewById(R.id.tv_clean_volume)).getText().toString());
	}

	/**
	 * Opens a row's long-press dialog and clicks one of its choices. tv_clean kills the app and
	 * tv_add ignores it, and either removes the row.
	 */
	private static void longPress(ListView list, int row, int choice) {
		list.getChildAt(row).findViewById(R.id.ll_linked_item).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void speedupAfterLongPressKillsTheRowsStillChecked() throws Exception {
		RunningAppsShadow.runApps("com.example.a", "com.example.b", "com.example.c", "com.example.d");
		RamCleanupActivity activity = Robolectric.buildActivity(RamCleanupActivity.class).setup().get();
		RunningAppsShadow.waitFor(() -> activity.cleanTask == null);
		ListView list = activity.findViewById(R.id.lv_running_apps);
		TextView speedup = activity.findViewById(R.id.btn_ram_speedup);

		// uncheck b and c: a and d (5 MB) are to be freed; a long-press kill of the unchecked b leaves that figure
		click(list, 1, R.id.btn_select);
		click(list, 2, R.id.btn_select);
		longPress(list, 1, R.id.tv_clean);
		assertEquals("一键加速(" + FolderUtil.formatFileSize(5L << 20, 2) + ")", speedup.getText().toString());
		// the rows moved up: unchecking d (now row 2) takes its 4 MB off, checking it again adds them
		click(list, 2, R.id.btn_select);
		// 5 − 4 = 1 MB: d's check moved with it from index 3 to index 2.
		assertEquals("一键加速(" + FolderUtil.formatFileSize(1L << 20, 2) + ")", speedup.getText().toString());
		click(list, 2, R.id.btn_select);

		// long-press ignore a: d is still checked and c is not, so only d is killed
		longPress(list, 0, R.id.tv_add);
		assertEquals(Arrays.asList("c", "d"), rows(list));
		speedup.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// b comes from the long-press kill and d from the speed-up; c stayed unchecked and a was
		// ignored, not killed.
		assertEquals(Arrays.asList("com.example.b", "com.example.d"), RunningAppsShadow.killed);
		assertEquals(Arrays.asList("c"), rows(list));
	}

	@Test
	public void twinScreenKillsTheRowsStillCheckedAfterAnIgnore() throws Exception {
		RunningAppsShadow.runApps("com.example.a", "com.example.b", "com.example.c", "com.example.d");
		RamSpeedupActivity activity = Robolectric.buildActivity(RamSpeedupActivity.class).setup().get();
		RunningAppsShadow.waitFor(() -> activity.scanTask == null);
		ListView list = activity.findViewById(R.id.lv_running_apps);
		// uncheck c, long-press ignore a: the rows move up, and b and d are still checked
		click(list, 2, R.id.btn_select);
		longPress(list, 0, R.id.tv_add);
		activity.findViewById(R.id.btn_ram_speedup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After a is ignored, the rows are b, c and d, with c still unchecked. This screen also
		// kills in reverse row order: d first, then b.
		assertEquals(Arrays.asList("com.example.d", "com.example.b"), RunningAppsShadow.killed);
		assertEquals(Arrays.asList("c"), rows(list));
	}
}
