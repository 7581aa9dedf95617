/*
 * Queues each start request as a job on a static single-thread executor, so downloads run strictly
 * one at a time and outlive any single service instance. Results come back through a main-looper
 * handler that reaches the service through the static service field. That field is set in onCreate
 * and cleared in onDestroy, so a message arriving when no instance exists is dropped.
 */
package com.aldero.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.aldero.http.SyncHttp;
import com.aldero.util.FileUtil;
import com.aldero.util.ToastUtil;

import org.apache.http.HttpEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载服务(网页中的下载链接). Extras: url, savePath, notificationId. The files download one
 * after another on one worker thread through one shared FileUtil (its buffer and counters are
 * shared), which shows the notification and opens the installer for an apk.
 */
public class DownloadFileService extends Service {
	/** 下载完成 */
	private static final int MSG_DONE = 100;
	/** 下载失败 */
	private static final int MSG_FAILED = 104;

	private static DownloadFileService service = null;
	private static final FileUtil fileUtil = new FileUtil();
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case MSG_DONE:
				// stopSelf has no start id, so one finished download ends the service; jobs still
				// queued run on the static worker regardless.
				service.stopSelf();
				break;
			case MSG_FAILED:
				ToastUtil.showTips(service, "下载失败");
				service.stopSelf();
				break;
			default:
				break;
			}
		}
	};

	public static void sendMsg(int what) {
		handler.sendEmptyMessage(what);
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, DownloadFileService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		final String savePath = intent.getStringExtra("savePath");
		// A missing notificationId extra defaults to 0.
		final int notificationId = intent.getIntExtra("notificationId", 0);
		// Every job runs on the one reused worker thread. A Looper is prepared there only once,
		// because calling Looper.prepare a second time on a thread throws.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// FileUtil shows toasts on this thread
				if (Looper.myLooper() == null)
					Looper.prepare();
				try {
					HttpEntity entity = SyncHttp.httpGet(url, null);
					fileUtil.createFile(DownloadFileService.this, entity.getContent(), savePath,
							entity.getContentLength(), notificationId, url);
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(MSG_FAILED);
				}
			}
		});
		// START_NOT_STICKY means a killed service is not recreated, so the intent here always
		// comes from a real start request.
		return START_NOT_STICKY;
	}
}
