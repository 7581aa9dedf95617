package com.aldero.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Messages 2/1 show and hide the floating window; a drag moves it and saves the place; tap and long press open pages. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	@Test
	public void floatShowsMovesOpensAndHides() {
		MonitorApplication app = (MonitorApplication) RuntimeEnvironment.getApplication();
		ConfigController cc = app.getConfigController();
		cc.setX(100);
		cc.setY(200);
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

		FloatViewService.getHandler().sendEmptyMessage(2);
		shadowOf(getMainLooper()).idle();
		FloatView view = null;
		for (View v : wm.getViews()) {
			if (v instanceof FloatView) {
				view = (FloatView) v;
			}
		}
		assertTrue(view.isAttachedToWindow());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(100, lp.x);
		assertEquals(200, lp.y);

		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 90, 0));
		assertEquals(130, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		assertEquals(130, cc.getX());
		assertEquals(280, cc.getY());
		// released left of the middle: the window snaps to the left edge
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 90, 0));
		shadowOf(getMainLooper()).idle();
		assertEquals(0, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		assertEquals(0, cc.getX());
		assertEquals(280, cc.getY());

		view.performClick();
		assertEquals(PageQuickSpeedup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		view.performLongClick();
		assertEquals(CleanningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		FloatViewService.getHandler().sendEmptyMessage(1);
		shadowOf(getMainLooper()).idle();
		assertFalse(view.isAttachedToWindow());
		assertFalse(wm.getViews().contains(view));
	}
}
