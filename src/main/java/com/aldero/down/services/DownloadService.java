/*
 * Runs download commands that arrive as started-service intents, reading an integer "type" extra
 * and passing url-keyed requests to one DownloadManager that onCreate builds. Binding returns a
 * DownloadServiceImpl that drives the same manager. For an add request (type 6), the service looks
 * up the game in the stored "download_list", broadcasts a notice if it is found, and starts the
 * task only when no task for that url exists and nothing else is downloading.
 */
package com.aldero.down.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.aldero.bean.BaseObject;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;

import java.util.ArrayList;

public class DownloadService extends Service {
	/**
	 * Package-private so DownloadServiceImpl can reach it.
	 */
	DownloadManager mDownloadManager;
	private ArrayList<BaseObject> downLoadList;
	private static final String TAG = "DownloadService";

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder shares this service's manager.
		return new DownloadServiceImpl(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadManager = new DownloadManager(this);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Any exception thrown while handling a command is printed, and the rest of that command
		// is skipped.
		try {
			if (intent.getAction().equals("com.dradelin.cleaner.action.down.service")) {
				downLoadList = GameManager.getIns().getGameList("download_list", null);
				// A missing extra gives -1, which reaches the default branch and does nothing.
				final int type = intent.getIntExtra("type", -1);
				switch (type) {
				case 6:
					String addUrl = intent.getStringExtra("url");
					String gameHashMap = intent.getStringExtra("key_game_hashmap");
					Game game = null;
					// Only the first entry whose url matches is used, and break limits the notice
					// to one broadcast.
					for (int i = 0; i < downLoadList.size(); i++) {
						Game listed = (Game) downLoadList.get(i);
						if (listed.getGameDownLoadUrl().equals(addUrl)) {
							game = listed;
							sendBroadcast(6, game);
							break;
						}
					}
					if (!TextUtils.isEmpty(addUrl)) {
						// only one download runs at a time
						if (!mDownloadManager.hasTask(addUrl)) {
							// Requests are not queued: if one task is already downloading, the
							// count is 1 and this add is dropped.
							if (mDownloadManager.getDownloadingTaskCount() == 0) {
								GameManager.getIns().setDownLoadingGame(game);
								mDownloadManager.addTask(addUrl, gameHashMap);
							}
						}
					}
					break;
				case 2:
					// The first call starts the manager, and later calls rebroadcast every task so
					// listeners can rebuild their state.
					if (!mDownloadManager.isRunning()) {
						mDownloadManager.startManage();
					} else {
						mDownloadManager.reBroadcastAddAllTask();
					}
					break;

				case 3:
					String pauseUrl = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(pauseUrl)) {
						mDownloadManager.pauseTask(pauseUrl);
					}

					break;
				case 5:
					String continueUrl = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(continueUrl)) {
						mDownloadManager.continueTask(continueUrl);
					}
					break;
				case 4:
					String deleteUrl = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(deleteUrl)) {
						mDownloadManager.deleteTask(deleteUrl);
					}
					break;

				case 9:
					String completedUrl = intent.getStringExtra("url");
					mDownloadManager.deleteTask(completedUrl);
					break;
				case 7:
					// The manager is closed before unbinding so its tasks stop first.
					mDownloadManager.close();
					unbindService(mServiceConnection);
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an ordered broadcast with no receiver permission, carrying the message type and the
	 * game's download url.
	 */
	private void sendBroadcast(int msgType, Game game) {
		Intent intent = new Intent();
		intent.setAction("com.dradelin.cleaner.action.down");
		intent.putExtra("type", msgType);
		intent.putExtra("url", game.getGameDownLoadUrl());
		DownloadService.this.sendOrderedBroadcast(intent, null);
	}

}
