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

		try {
			if (intent.getAction().equals("com.dradelin.cleaner.action.down.service")) {
				downLoadList = GameManager.getIns().getGameList("download_list", null);
				final int type = intent.getIntExtra("type", -1);
				switch (type) {
				case 6:
					String IResName = intent.getStringExtra("url");
					String gameHashMap = intent.getStringExtra("key_game_hashmap");
					Game game = null;
					for (int i = 0; i < downLoadList.size(); i++) {
						Game listed = (Game) downLoadList.get(i);
						if (listed.getGameDownLoadUrl().equals(IResName)) {
							game = listed;
							sendBroadcast(6, game);
							break;
						}
					}
					if (!TextUtils.isEmpty(IResName)) {
						// only one download runs at a time
						if (!mDownloadManager.hasTask(IResName)) {
							if (mDownloadManager.getDownloadingTaskCount() == 0) {
								GameManager.getIns().setDownLoadingGame(game);
								mDownloadManager.addTask(IResName, gameHashMap);
							}
						}
					}
					break;
				case 2:
					if (!mDownloadManager.isRunning()) {
						mDownloadManager.startManage();
					} else {
						mDownloadManager.reBroadcastAddAllTask();
					}
					break;

				case 3:
					String stopIResName = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(stopIResName)) {
						mDownloadManager.pauseTask(stopIResName);
					}

					break;
				case 5:
					String restartIResName = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(restartIResName)) {
						mDownloadManager.continueTask(restartIResName);
					}
					break;
				case 4:
					String deleteIResName = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(deleteIResName)) {
						mDownloadManager.deleteTask(deleteIResName);
					}
					break;

				case 9:
					String EtracompleteName = intent.getStringExtra("url");
					mDownloadManager.deleteTask(EtracompleteName);
					break;
				case 7:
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

	private void sendBroadcast(int msgType, Game game) {
		Intent intent = new Intent();
		intent.setAction("com.dradelin.cleaner.action.down");
		intent.putExtra("type", msgType);
		intent.putExtra("url", game.getGameDownLoadUrl());
		DownloadService.this.sendOrderedBroadcast(intent, null);
	}

}
