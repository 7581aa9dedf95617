/*
 * Runs two features from static state: a floating window added to the window manager, and a daily
 * repeating broadcast alarm for auto clean. All work happens on the main looper through one lazily
 * built handler. The floating view, its showing flag and the handler are static, so every caller
 * in the process shares them. onStartCommand reads the saved settings and only sends messages,
 * leaving the work to the handler.
 */
package com.aldero.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.aldero.broadcast.FloatViewBroadcast;
import com.aldero.constants.ConfigController;
import com.aldero.constants.Data;
import com.aldero.constants.MonitorApplication;
import com.aldero.customview.FloatView;
import com.shouji.quanmian.uzp.R;

/**
 * 悬浮窗及自动清理服务. Messages to getHandler(): 1 hides and 2 shows the floating window, 4 sets
 * and 5 cancels the daily auto clean alarm. The handler works on the application context and the
 * main looper, so it serves messages sent before the service has started.
 */
public class FloatViewService extends Service {
	private static Handler handler = null;
	private static FloatView floatView = null;
	private static boolean isShowing = false;

	/**
	 * Synchronized so that two threads calling it first still share one handler. Message 3 and any
	 * other code do nothing.
	 */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// MonitorApplication.getContext must return the MonitorApplication object
					// itself, because showFloatView casts it to that type.
					Context context = MonitorApplication.getContext();
					switch (msg.what) {
					case 1:
						hideFloatView(context);
						break;
					case 2:
						showFloatView(context);
						break;
					case 4:
						setAutoCleanAlarm(context);
						break;
					case 5:
						cancelAutoCleanAlarm(context);
						break;
					default:
						break;
					}
				}
			};
		}
		return handler;
	}

	/** 显示悬浮窗 */
	private static void showFloatView(Context context) {
		// a new application (process) needs a new view
		if (floatView == null || floatView.getContext() != context) {
			floatView = new FloatView(context);
			floatView.setBackgroundResource(R.drawable.icon);
			// A fresh view has not been added yet, so the showing flag is reset along with it.
			isShowing = false;
		}
		// Repeated show messages do nothing while the view is up, which keeps addView from being
		// called twice for one view.
		if (isShowing) {
			return;
		}
		ConfigController cc = ((MonitorApplication) context).getConfigController();
		WindowManager.LayoutParams wmParams = ((MonitorApplication) context).getMyWmParams();
		// TYPE_PHONE places the view above other apps. NOT_FOCUSABLE leaves key input with the app
		// underneath, and NOT_TOUCH_MODAL lets touches outside the view reach that app.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With left-top gravity, x and y are offsets from the screen's top-left corner, taken from
		// the saved position.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = cc.getX();
		wmParams.y = cc.getY();
		wmParams.width = Data.FLOAT_VIEW_WIDTH;
		wmParams.height = Data.FLOAT_VIEW_HEIGHT;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.addView(floatView, wmParams);
		isShowing = true;
	}

	/** 隐藏悬浮窗 */
	private static void hideFloatView(Context context) {
		// Hiding is skipped unless this view was shown through the same context, so a view from
		// another application object is never removed through the wrong window manager.
		if (floatView != null && isShowing && floatView.getContext() == context) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(floatView);
			isShowing = false;
		}
	}

	private static PendingIntent getAutoCleanIntent(Context context, int flags) {
		Intent intent = new Intent(context, FloatViewBroadcast.class);
		intent.setAction(Data.ACTION_AUTO_CLEAN_TRASH);
		// The same request code and intent yield the same PendingIntent, which is how set, cancel
		// and the existence check all refer to one alarm.
		return PendingIntent.getBroadcast(context, Data.ALARM_REQUEST_CODE, intent, flags);
	}

	/** 每天自动清理一次 */
	private static void setAutoCleanAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Example: set now, the alarm first fires one day from now and then every 24 hours, and
		// RTC_WAKEUP wakes the device for it. FLAG_UPDATE_CURRENT reuses the existing
		// PendingIntent.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, getAutoCleanIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private static void cancelAutoCleanAlarm(Context context) {
		// FLAG_NO_CREATE returns null when no such PendingIntent exists, and then there is nothing
		// to cancel.
		PendingIntent pi = getAutoCleanIntent(context, PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			// Cancelling the PendingIntent as well makes later FLAG_NO_CREATE checks return null,
			// so onStartCommand can set the alarm again.
			pi.cancel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Applies the settings that SettingActivity keeps in the "log" preferences; an alarm already
	 * set keeps its time.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences spLog = getApplicationContext().getSharedPreferences("log", Context.MODE_PRIVATE);
		// A false setting sends nothing, so a window already shown or an alarm already set stays
		// as it is.
		if (spLog.getBoolean("showFloatView", false)) {
			getHandler().sendEmptyMessage(2);
		}
		if (spLog.getBoolean("autoClean", false)
				&& getAutoCleanIntent(getApplicationContext(), PendingIntent.FLAG_NO_CREATE) == null) {
			getHandler().sendEmptyMessage(4);
		}
		// START_STICKY asks the system to restart the service after its process is killed, which
		// applies these settings again.
		return START_STICKY;
	}
}
