/*
 * Follows the floating window from a boot broadcast to its removal, using a MonitorApplication
 * whose ConfigController stores the window position. With showFloatView set, ACTION_BOOT_COMPLETED
 * must start FloatViewService, which adds a FloatView to the window manager at the saved (100,
 * 200). touch builds events with raw screen coordinates but a fixed in-view point, so movement
 * comes only from raw changes. Drags, a quick tap and a held press are then checked against the
 * pages they start, and message 1 to the service's handler removes the view.
 */
package com.aldero.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aldero.constants.ConfigController;
import com.aldero.constants.MonitorApplication;
import com.aldero.customview.FloatView;
import com.dradelin.cleaner.CleanningActivity;
import com.dradelin.cleaner.PageQuickSpeedup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** After a restart the service shows the floating window again; message 1 hides it; a drag moves it and saves the place; tap and long press open pages. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	@Test
	public void floatShowsMovesOpensAndHides() {
		MonitorApplication app = (MonitorApplication) RuntimeEnvironment.getApplication();
		ConfigController cc = app.getConfigController();
		cc.setX(100);
		cc.setY(200);
		// The shadow window manager lists the views added to it, which is how the FloatView is
		// found below.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

		// the phone restarts with the floating window on in Settings: the system's broadcast starts the service, which shows it
		app.getSharedPreferences("log", Context.MODE_PRIVATE).edit().putBoolean("showFloatView", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start, so the recorded intent is handed to a service built
		// here, which then shows the window.
		Robolectric.buildService(FloatViewService.class, started).create().startCommand(0, 1);
		shadowOf(getMainLooper()).idle();
		FloatView view = null;
		// The last FloatView among the window manager's views is the one checked.
		for (View v : wm.getViews()) {
			if (v instanceof FloatView) {
				view = (FloatView) v;
			}
		}
		assertTrue(view.isAttachedToWindow());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(100, lp.x);
		assertEquals(200, lp.y);

		// a fast drag opens no page
		long t = SystemClock.uptimeMillis();
		// The move from raw (10,10) to (40,90) adds 30 and 80, so x goes 100→130 and y 200→280,
		// and the position is saved during the move, before any release.
		touch(view, t, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, t, MotionEvent.ACTION_MOVE, 40, 90);
		assertEquals(130, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		assertEquals(130, cc.getX());
		assertEquals(280, cc.getY());
		// released left of the middle: the window snaps to the left edge
		touch(view, t, MotionEvent.ACTION_UP, 40, 90);
		shadowOf(getMainLooper()).idle();
		// Only x snaps, to 0; y keeps its dragged 280, both in the layout and in the saved
		// position.
		assertEquals(0, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		assertEquals(0, cc.getX());
		assertEquals(280, cc.getY());
		assertNull(shadowOf(app).getNextStartedActivity());
		// a slow drag of 80 px over 800 ms, longer than a long press, opens no page either
		t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, 30, 300);
		// Four moves of 20 px, each 200 ms apart: raw x 50, 70, 90, 110, so 80 px from the down at
		// 30, with 800 ms in all before the up.
		for (int x = 50; x <= 110; x += 20) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
			touch(view, t, MotionEvent.ACTION_MOVE, x, 300);
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(view, t, MotionEvent.ACTION_UP, 110, 300);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// a tap opens quick speed-up, a press held past the long-press time the main screen
		t = SystemClock.uptimeMillis();
		// Down and up at the same point with no time between them count as a tap.
		touch(view, t, MotionEvent.ACTION_DOWN, 30, 300);
		touch(view, t, MotionEvent.ACTION_UP, 30, 300);
		shadowOf(getMainLooper()).idle();
		assertEquals(PageQuickSpeedup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, 30, 300);
		// idleFor advances the paused main looper's clock by 600 ms, so any delayed long-press
		// work runs before the up arrives.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		touch(view, t, MotionEvent.ACTION_UP, 30, 300);
		shadowOf(getMainLooper()).idle();
		assertEquals(CleanningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// getHandler is static, so the test reaches the running service's handler without holding
		// the service.
		FloatViewService.getHandler().sendEmptyMessage(1);
		shadowOf(getMainLooper()).idle();
		assertFalse(view.isAttachedToWindow());
		assertFalse(wm.getViews().contains(view));
	}

	/** A touch at a point of the screen; the window follows the finger, so in the view it stays at (10,10). */
	private static void touch(View view, long downTime, int action, float rawX, float rawY) {
		// Every event of one gesture shares downTime, so the view can measure how long the press
		// has lasted; the event time is the current uptime.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
		event.setLocation(10, 10);
		view.dispatchTouchEvent(event);
	}
}
