/*
 * Drives downloads through a service: addTask puts the game into the playing, download_list and
 * download_list_temp lists from GameManager and sends the service an intent with type 6, while
 * pauseTask sends type 3. goDown leads to openOrdownloadApk, which launches an installed package,
 * installs an existing apk file, pauses a task in state 1, resumes one in state 2, or otherwise
 * goes through Tool.matchVersion and openMyApp. mHandler runs on the main looper and updates the
 * game's row by finding the game in mGameList and reading its view's tag as a GR_ViewHolder. Rows
 * that are not on screen get only state changes.
 */
package com.aldero.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.aldero.bean.BaseObject;
import com.aldero.callback.IOpenListener;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;
import com.aldero.util.ApkFileUtil;
import com.aldero.util.ApkUtil;
import com.aldero.util.FileUtil;
import com.aldero.util.ToastUtil;
import com.aldero.util.Tool;
import com.aldero.viewholder.GR_ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class InstallManager {

	/**
	 * Message codes handled by mHandler.
	 */
	public static final int DOWNLOAD = 1;
	public static final int DOWNLOAD_FINISH = 2;
	public static final int START = 3;
	public static final int DOWNLOAD_PAUSE = 4;
	Context mContext = null;
	Game game = null;
	ArrayList<BaseObject> mGameList = null;
	private AlertDialog.Builder builder = null;
	private AlertDialog alert = null;
	private HashMap<String, String> mHashMap;
	private ArrayList<BaseObject> downLoadList;

	/**
	 * Same dispatch as the matchVersion callback in InstallApp, but downloads go through
	 * downLoadGame and the service.
	 */
	private IOpenListener openListener = new IOpenListener() {

		@Override
		public void feedBack(int action, Game game) {
			switch (action) {
			case 0:
				int state = Tool.openMyApp(mContext, game, false);
				if (state == 2) {
					downLoadGame();
				}
				break;
			case 1:
				int state1 = Tool.openMyApp2(mContext, game, false);
				if (state1 == 2) {
					downLoadGame();
				}
				break;
			case 2:
				downLoadGame();
				break;
			default:
				break;
			}
		}
	};
	private ArrayList<BaseObject> downLoadListTemp;

	/**
	 * The three lists must be non-null, since later calls use contains and add on them without
	 * checks.
	 */
	public InstallManager(Context context, Game game, int position) {
		mContext = context;
		this.game = game;
		mGameList = GameManager.getIns().getGameList("PLAYINGGAME", null);
		downLoadList = GameManager.getIns().getGameList(
				"download_list", null);
		downLoadListTemp = GameManager.getIns().getGameList(
				"download_list_temp", null);// 临时数据

		mHashMap = new HashMap<String, String>();
		mHashMap.put("name", game.getApkName());
		mHashMap.put("url", game.getGameDownLoadUrl());
	}

	/**
	 * Sets state 1, adds the game to each list only when contains finds it absent, then asks the
	 * service to add the task.
	 */
	private void addTask() {
		game.setDownState(1);
		if (!downLoadList.contains(game)) {
			downLoadList.add(game);
		}
		if (!downLoadListTemp.contains(game)) {
			downLoadListTemp.add(game);
		}
		if (!mGameList.contains(game)) {
			mGameList.add(game);
		}

		// 开启service下载。
		Intent intent = new Intent("com.dradelin.cleaner.action.down.service");
		// setPackage limits the intent to this app's own package.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("type", 6);// 添加任务
		intent.putExtra("url", game.getGameDownLoadUrl());
		intent.putExtra("key_game_hashmap", Game.KEY_GAME_HASHMAP);
		mContext.startService(intent);

		mHandler.sendEmptyMessage(START);

	}

	/**
	 * Built once and shown only when not already showing; confirming starts downLoadGame, and
	 * cancelling only closes the dialog.
	 */
	private void createNoNetDialog() {
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
			builder.setMessage("没有wifi网络,是否确定下载?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									downLoadGame();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
		}
		if (alert == null) {
			alert = builder.create();
		}
		if (!alert.isShowing()) {
			alert.show();
		}

	}

	/**
	 * If an equal entry already in mGameList has state 4, this instance takes state 4; otherwise
	 * the game is appended. Any exception from addTask goes to downFailed, which pauses.
	 */
	final void downLoadGame() {
		ToastUtil.showTips(mContext, "开始下载..");
		if (game != null) {
			if (mGameList.contains(game)) {
				int indexOf = mGameList.indexOf(game);
				BaseObject listed = mGameList.get(indexOf);
				if (((Game) listed).getDownState() == 4) {
					game.setDownState(4);
				}
			} else {
				mGameList.add(game);
			}
		}
		try {
			addTask();
		} catch (Exception e) {
			e.printStackTrace();
			downFailed();
		}
	}

	/**
	 * Returns -1 by default (launch, install, no network or dialog shown), 0 when pausing,
	 * resuming or when matchVersion takes over, and otherwise openMyApp's result.
	 */
	private int openOrdownloadApk(boolean autoLoad) {
		int ret = -1;
		String apkPath = FileUtil.getAppSavePath(mContext) + File.separator
				+ game.getApkName();

		if (ApkUtil.isInstalledApk(mContext, game.getPackgeName())) {
			ApkUtil.startApk(mContext, game.getPackgeName());
		} else if (FileUtil.isExists(apkPath)
				&& !TextUtils.isEmpty(ApkFileUtil.getApkPackageName(mContext, apkPath))) {
			ApkUtil.installApkIntent(mContext, apkPath);
		} else if (game.getDownState() == 1) {
			pauseTask();
			ret = 0;
		} else if (game.getDownState() == 2) {
			int netType = Tool.testNet(mContext);
			if (netType == Tool.NO_NET) {
				ToastUtil.showTips(mContext, "网络连接异常");
			} else if (netType == Tool.WIFI_NET) {
				downLoadGame();
			} else {
				createNoNetDialog();
			}
			ret = 0;
		}

		else {
			// matchVersion returning true leaves further action to openListener.
			if (!Tool.matchVersion(mContext, game, openListener)) {
				int down = Tool.openMyApp(mContext, game, autoLoad);
				if (down == 2) {
					int netType = Tool.testNet(mContext);
					if (netType == Tool.NO_NET) {
						ToastUtil.showTips(mContext, "网络连接异常");
						ret = -1;
					} else if (netType == Tool.WIFI_NET) {
						downLoadGame();
						ret = down;
					} else {
						createNoNetDialog();
						ret = -1;
					}
				} else {
					if (down == 4) {
						if (!mGameList.contains(game))
							mGameList.add(game);
					} else if (down == 3) {
						if (!mGameList.contains(game)) {
							mGameList.add(game);
						} else {
							game.setDownState(4);
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						}
					}
					ret = down;
				}
			} else {
				ret = 0;
			}

		}
		return ret;
	}

	private void pauseTask() {
		Intent intent = new Intent("com.dradelin.cleaner.action.down.service");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("type", 3);// 暂停任务
		intent.putExtra("url", game.getGameDownLoadUrl());
		mContext.startService(intent);
		mHandler.sendEmptyMessage(DOWNLOAD_PAUSE);
		sendBroadcast(3);
	}

	/**
	 * Plain, unordered broadcast; progress is sent as a string.
	 */
	private void sendBroadcast(int type) {
		Intent intent = new Intent();
		intent.setAction("com.dradelin.cleaner.action.down");
		intent.putExtra("type", type);
		intent.putExtra("process_progress", game.getProgressIndex()
				+ "");
		intent.putExtra("url", game.getGameDownLoadUrl());
		mContext.sendBroadcast(intent);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GR_ViewHolder holder = null;
			// A failed lookup is caught so that the state update in DOWNLOAD_PAUSE still runs.
			try {
				int indexOf = mGameList.indexOf(game);
				if (indexOf != -1) {
					View view = ((Game) mGameList.get(indexOf))
							.getGameView();
					// 没有显示中的行时只更新状态
					if (view != null) {
						holder = (GR_ViewHolder) view.getTag();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (msg.what) {
			case DOWNLOAD:// 下载中
				if (holder != null) {
					holder.iconImageCover.setVisibility(View.VISIBLE);
					holder.progress.setVisibility(View.VISIBLE);
					holder.gamenameTextView.setText("正在载入...");
					holder.progress.setProgress(game.getProgressIndex());
				}
				break;
			case DOWNLOAD_FINISH:// 下载完成
				if (holder != null) {
					holder.iconImageCover.setVisibility(View.INVISIBLE);
					holder.progress.setVisibility(View.INVISIBLE);
					holder.gamenameTextView.setText(game.getGameName());
					holder.tv_state.setText("未安装");
				}
				break;
			case START: // 開始
				if (holder != null) {
					holder.progress.setVisibility(View.VISIBLE);
					holder.gamenameTextView.setText("正在载入...");
					holder.progress.setProgress(game.getProgressIndex());
					holder.iconImageCover.setVisibility(View.VISIBLE);
				}
				break;
			case DOWNLOAD_PAUSE:// 暂停
				// State 2 is set even when no row view exists.
				game.setDownState(2);
				if (holder != null) {
					holder.progress.setVisibility(View.VISIBLE);
					holder.gamenameTextView.setText("暂停");
					holder.progress.setProgress(game.getProgressIndex());
					holder.iconImageCover.setVisibility(View.VISIBLE);
				}
				break;
			}

		};
	};

	public void downFailed() {
		mHandler.sendEmptyMessage(DOWNLOAD_PAUSE);
		pauseTask();
	}

	public int goDown(boolean autoLoad) {
		return openOrdownloadApk(autoLoad);
	}
}
