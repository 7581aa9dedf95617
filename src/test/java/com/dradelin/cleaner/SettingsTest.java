/*
 * Switches SettingActivity's two toggles on and then off across two activity instances and checks
 * every effect. The effects are the toggle drawables, the "showFloatView" and "autoClean" booleans
 * in the "log" preferences, the start of FloatViewService, a FloatView added to the window
 * manager, and the auto-clean alarm. The second activity is built fresh, so its starting state can
 * only come from the saved preferences. assertToggles compares drawable resource ids, and
 * hasFloatView scans the window views by type.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aldero.constants.Data;
import com.aldero.customview.FloatView;
import com.aldero.service.FloatViewService;
import com.shouji.quanmian.uzp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Both toggles flip, persist in the "log" preferences and reach FloatViewService's handler. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void togglesPersistAndDriveTheService() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("log", Context.MODE_PRIVATE);
		// The window and alarm shadows are taken from the application context, so views and alarms
		// added by the service show up here.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertToggles(activity, R.drawable.close);
		activity.findViewById(R.id.iv_show_float).performClick();
		activity.findViewById(R.id.iv_auto_clean).performClick();
		// Idling runs work posted to the main looper, so anything the clicks handed to a handler
		// has happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertToggles(activity, R.drawable.settings_toggle_on);
		assertTrue(prefs.getBoolean("showFloatView", false));
		assertTrue(prefs.getBoolean("autoClean", false));
		// getNextStartedService takes the oldest started intent off the queue, so only the first
		// service start is checked.
		assertEquals(FloatViewService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(hasFloatView(windows.getViews()));
		// Exactly one alarm: a second scheduled alarm would fail this check.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(Data.ACTION_AUTO_CLEAN_TRASH,
				shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

		// a new screen reads both settings back and switches them off
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertToggles(activity, R.drawable.settings_toggle_on);
		activity.findViewById(R.id.iv_show_float).performClick();
		activity.findViewById(R.id.iv_auto_clean).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertToggles(activity, R.drawable.close);
		// The defaults are the opposite of the expected value, so a missing key fails as well.
		assertFalse(prefs.getBoolean("showFloatView", true));
		assertFalse(prefs.getBoolean("autoClean", true));
		assertFalse(hasFloatView(windows.getViews()));
		// Switching the toggle off has to leave no alarm scheduled at all.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	private static void assertToggles(SettingActivity activity, int image) {
		for (int id : new int[] { R.id.iv_show_float, R.id.iv_auto_clean }) {
			ImageView toggle = (ImageView) activity.findViewById(id);
			// getCreatedFromResId gives the resource the background was loaded from, so both
			// toggles must show the same image.
			assertEquals(image, shadowOf(toggle.getBackground()).getCreatedFromResId());
		}
	}

	private static boolean hasFloatView(List<?> views) {
		// Any element of type FloatView counts; the position and the number of such views don't
		// matter.
		for (Object view : views) {
			if (view instanceof FloatView) {
				return true;
			}
		}
		return false;
	}
}
