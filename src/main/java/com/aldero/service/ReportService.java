/*
 * Background service that reads a goods ID and a report state from its starting intent and sends
 * them through HttpTool.report on a new thread, then stops itself for that start.
 */
package com.aldero.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aldero.constants.Data;
import com.aldero.util.HttpTool;

/**
 * 上报游戏的安装状态(strGoodsID, whatesss: 1 安装, 0 卸载, 2 替换)
 */
public class ReportService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String goodsID = intent.getStringExtra(Data.strGoodsID);
		// A missing extra gives -1, which is still passed to HttpTool.report.
		final int state = intent.getIntExtra(Data.whatReport, -1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpTool.report(goodsID, state);
				// Stopping by startId ends the service only if no later start has arrived, so
				// overlapping reports each get to finish.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}
