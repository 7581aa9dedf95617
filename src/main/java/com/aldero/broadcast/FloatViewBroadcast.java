/*
 * Whenever it receives a broadcast, this receiver starts FloatViewService if the "log" preferences
 * enable either the floating view or automatic cleaning. For the auto-clean action it also starts
 * a trash scan through a new CleanModel.
 */
package com.aldero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldero.service.FloatViewService;
import com.dradelin.clean.CleanModel;

public class FloatViewBroadcast extends BroadcastReceiver {
	private Context context = null;
	private SharedPreferences spLog = null;
	private boolean isShowFloatView = false;
	private boolean isAutoCleanTrash = false;
	private CleanModel clearModel = null;

	/** 启动流量助手悬浮框service */
	private void startFlowService() {
		spLog = context.getApplicationContext().getSharedPreferences("log", Context.MODE_PRIVATE);
		isShowFloatView = spLog.getBoolean("showFloatView", false);
		isAutoCleanTrash = spLog.getBoolean("autoClean", false);
		// When both keys are missing they default to false, so no service starts.
		if (isShowFloatView || isAutoCleanTrash) {
			Intent startFloatSeviceIntent = new Intent(context.getApplicationContext(), FloatViewService.class);
			startFloatSeviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.getApplicationContext().startService(startFloatSeviceIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context must be stored before startFlowService runs, because that method reads it.
		// The service check therefore runs for every action, before the action is compared.
		this.context = context;
		startFlowService();
		if (intent.getAction().equals("com.aldero.auto_clean_trash")) {
			clearModel = new CleanModel(context);
			clearModel.startTrashScan();
		}
	}

}
