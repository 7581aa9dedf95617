/*
 * Exercises the main cleaning screen. It checks storage figures derived from registered StatFs
 * block counts and today's and cumulative cleaned totals written through CleanTrashUtil and
 * CleannedTrashManager. It also checks that the tool buttons start each screen, that an offered
 * update raises a dialog, that the ring and tab custom views draw and read their attributes, and
 * that the low-flow dialog follows the activity that asks. Each test builds its own
 * CleanningActivity, so every figure is read during that activity's setup.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldero.customview.DrawRingPhoneImageView;
import com.aldero.customview.DrawRingSDImageView;
import com.aldero.customview.MainTabButton;
import com.aldero.db.DBManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.util.CleanTrashUtil;
import com.aldero.util.DialogUtil;
import com.aldero.util.RomUtil;
import com.shouji.quanmian.uzp.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The main screen shows storage and cleaned totals, opens the tools and offers an update. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void showsStorageAndTotalsAndOpensEachScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256); // 4MB, 1MB free
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1536, 1536); // 8MB, 6MB free
		DBManager.init(RuntimeEnvironment.getApplication());
		CleanTrashUtil.updateCleannedTrashVolume(2048);
		// the last record is two days old: today starts again, the history keeps adding
		CleannedTrashManager.updateLastClearTodayCleanRecordTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		CleanTrashUtil.updateCleannedTrashVolume(1536);

		CleanningActivity activity = Robolectric.buildActivity(CleanningActivity.class).setup().get();
		// Used is total minus free: the SD side gives 4.00MB − 1.00MB = 3.00MB, and 3/4 is 75%.
		// The phone side gives 8 − 6 = 2.00MB, and 2/8 is 25%.
		assertText(activity, R.id.tv_sd_storage_volume, "SD卡: 4.00MB");
		assertText(activity, R.id.tv_sd_used_volume, "已用: 3.00MB");
		assertText(activity, R.id.tv_sd_surplus_volume, "剩余: 1.00MB");
		assertText(activity, R.id.tv_sd_used_percent, "75%");
		assertText(activity, R.id.tv_phone_storage_volume, "手机: 8.00MB");
		assertText(activity, R.id.tv_phone_used_volume, "已用: 2.00MB");
		assertText(activity, R.id.tv_phone_surplus_volume, "剩余: 6.00MB");
		assertText(activity, R.id.tv_phone_used_percent, "25%");
		// the screen kept the phone's free space in bytes; the ROM text still gives megabytes
		assertEquals("Rom可用空间 : 6M", RomUtil.getAvailableRom());
		// Today holds only the 1536 bytes recorded after the rewind, shown as 1.50KB; the history
		// adds both updates, 2048 + 1536 = 3584 bytes, shown as 3.50KB.
		assertText(activity, R.id.tv_today_already_cleaned_volume, "今日清理: 1.50KB");
		assertText(activity, R.id.tv_history_already_cleaned_volume, "累计清理: 3.50KB");
		assertNull("the update stand-in answers no update", ShadowAlertDialog.getLatestAlertDialog());

		// buttons and screens are parallel arrays, so a click on buttons[i] must start screens[i].
		// getNextStartedActivity consumes each intent, so each pass checks only its own click.
		int[] buttons = { R.id.cleanHistoryBtn, R.id.cleanPrivacyBtn, R.id.cleanRamMemoryBtn, R.id.appManagerBtn,
				R.id.tv_title_bar_setting };
		Class<?>[] screens = { TrashCleanningActivity.class, SecretCleanUpActivity.class, RamCleanupActivity.class,
				AppsManagerActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// two days after the last clean, the main screen shows nothing cleaned today
		CleannedTrashManager.updateLastClearTodayCleanRecordTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		// A new activity is built because the first one already set its text during setup; the
		// rewound timestamp is only seen by a screen set up afterwards.
		activity = Robolectric.buildActivity(CleanningActivity.class).setup().get();
		assertText(activity, R.id.tv_today_already_cleaned_volume, "今日清理: 0B");
	}

	@Test
	public void offeredUpdateShowsTheDialog() {
		// The offered response makes the next update check report version 2.0. Setting up the
		// screen runs the check, and idling the looper lets the dialog show with that version in
		// its message.
		UmengUpdateAgent.offerUpdateOnNextCheck(new UpdateResponse("2.0", "fixes", "http://127.0.0.1/new.apk"));
		Robolectric.buildActivity(CleanningActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
	}

	@Test
	public void customViewsDrawInTheirBoundsAndReadTheirAttributes() {
		CleanningActivity activity = Robolectric.buildActivity(CleanningActivity.class).setup().get();
		// a ring placed away from its parent's corner draws in its own bounds
		for (ImageView ring : new ImageView[] { new DrawRingSDImageView(activity, null), new DrawRingPhoneImageView(activity, null) }) {
			// Laid out at (40,30)-(140,130), the view is 100 by 100 but sits away from the origin.
			// The expected arc oval 10..90, centre 50 and radius 37 depend only on that size, so
			// drawing from the layout position instead of the view's own bounds would fail these
			// asserts.
			ring.layout(40, 30, 140, 130);
			Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
			ring.draw(canvas);
			assertEquals(new RectF(10, 10, 90, 90), shadowOf(canvas).getDrawnArc(0).oval);
			assertEquals(50, shadowOf(canvas).getDrawnCircle(0).centerX, 0);
			assertEquals(37, shadowOf(canvas).getDrawnCircle(0).radius, 0);
		}
		// a tab button given a text size and colour shows its title in them
		MainTabButton tab = new MainTabButton(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.textSize, "30px").addAttribute(android.R.attr.textColor, "#ff0000").build());
		TextView title = (TextView) tab.findViewById(R.id.tv_title);
		assertEquals(30, title.getTextSize(), 0);
		assertEquals(Color.RED, title.getCurrentTextColor());
	}

	@Test
	public void lowFlowDialogShowsOnTheScreenThatAsks() {
		// The first activity shows a dialog, has it confirmed, and is destroyed; the second call
		// must then show a new dialog with its own message on the second activity.
		ActivityController<CleanningActivity> first = Robolectric.buildActivity(CleanningActivity.class).setup();
		DialogUtil.createLowFlowDialog(first.get(), "first");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		first.pause().stop().destroy();
		DialogUtil.createLowFlowDialog(Robolectric.buildActivity(CleanningActivity.class).setup().get(), "second");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("second", shadowOf(dialog).getMessage().toString());
	}

	/**
	 * Compares the text as a plain string, so styling does not matter. A missing id fails with a
	 * NullPointerException and a non-TextView with a ClassCastException.
	 */
	private static void assertText(Activity activity, int id, String text) {
		assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
	}
}
