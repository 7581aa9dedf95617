/*
 * Gets a package onto local storage on a background thread and reports each stage through a
 * main-looper Handler and ordered broadcasts that carry the game's id, names, icon url and
 * progress. The package comes from a raw resource when the game's down state is 4, and over HTTP
 * otherwise. goDown is the entry point: it uses the game's down state and the network type to
 * choose between pausing, opening an installed app, asking for confirmation on a non-wifi network,
 * or starting a DownloadApkThread. The thread calls writeFileFromHttp, which keeps reading only
 * while the game's down state equals DOWNLOAD, so switching the state to 2 from openOrdownloadApk
 * stops the loop and leads to a pause broadcast.
 */
package com.aldero.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldero.callback.IOpenListener;
import com.aldero.constants.MonitorApplication;
import com.aldero.http.SyncHttp;
import com.aldero.model.Game;
import com.aldero.util.ToastUtil;
import com.aldero.util.Tool;
import com.aldero.util.Util;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

public class InstallApp {

	private static final String APK_URL = "http://www.apkhost.example/flow.apk";

	/**
	 * Message codes for mHandler; DOWNLOAD is also written to the game as its down state, and the
	 * read loop runs only while that state holds.
	 */
	public static final int DOWNLOAD = 1;
	public static final int DOWNLOAD_FINISH = 2;
	public static final int START = 3;
	public static final int DOWNLOAD_PAUSE = 4;
	/**
	 * Whole percentage from 0 to 100, derived from count and fileLength.
	 */
	private int progress;
	Context mContext = null;
	private Game game = null;
	/**
	 * Set once under the lock in downSuceece, so the done broadcasts go out at most once per
	 * instance.
	 */
	private boolean doneSent = false;
	private AlertDialog.Builder builder = null;
	private AlertDialog alert = null;
	/**
	 * Bytes counted so far; it starts from downedSize so that a resumed transfer continues its
	 * percentage.
	 */
	private long count = 0;
	private long fileLength = 0;
	/**
	 * Offset already on disk; it is added to fileLength and used as the seek position when a range
	 * is given.
	 */
	private long downedSize = 0;
	/**
	 * Last percentage reported, so broadcasts fire only when progress moves up by at least one
	 * whole percent.
	 */
	private int progressStart = 0;
	/**
	 * Passed to Tool.matchVersion. For actions 0 and 1 a download starts only when openMyApp or
	 * openMyApp2 returns 2, and action 2 always starts one.
	 */
	private IOpenListener openListener = new IOpenListener() {

		@Override
		public void feedBack(int action, Game game) {
			switch (action) {
			case 0:
				int state = Tool.openMyApp(mContext, game, false);
				if (state == 2) {
					new DownloadApkThread().start();
				}
				break;
			case 1:
				int state1 = Tool.openMyApp2(mContext, game, false);
				if (state1 == 2) {
					new DownloadApkThread().start();
				}
				break;
			case 2:
				new DownloadApkThread().start();
				break;
			default:
				break;
			}

		}
	};

	public InstallApp(Context context, Game game) {
		mContext = context;
		this.game = game;
	}

	class DownloadApkThread extends Thread {
		@Override
		public void run() {
			ToastUtil.showTips(mContext, "开始下载..");
			mHandler.sendEmptyMessage(START);
			try {
				// The stream is closed in finally even when writing throws, and any exception ends
				// in downFailed, which only posts DOWNLOAD_PAUSE.
				OutputStream fileStream = Tool.getCreatedFOS(mContext,
						"com.dradelin.koohoo");
				DataOutputStream out = new DataOutputStream(fileStream);
				try {
					// A null range skips the RandomAccessFile seek, so the body is written from
					// the start of the stream.
					writeFileFromHttp(out, null);
				} finally {
					fileStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				downFailed();
			}

		}
	}

	/**
	 * The builder and dialog are built once and reused. The show_wifi_tips_dialog preference is
	 * set to true on show and reset to false on confirm or cancel, so a second call while an
	 * answer is pending does not show it again.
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
									new DownloadApkThread().start();
									((MonitorApplication) MonitorApplication
											.getContext())
											.getAppPreferences()
											.edit()
											.putBoolean(
													"show_wifi_tips_dialog",
													false).commit();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					((MonitorApplication) MonitorApplication.getContext())
							.getAppPreferences()
							.edit()
							.putBoolean("show_wifi_tips_dialog", false)
							.commit();
				}
			});
		}
		if (alert == null) {
			alert = builder.create();
		}
		boolean tipsShown = ((MonitorApplication) MonitorApplication.getContext())
				.getAppPreferences().getBoolean("show_wifi_tips_dialog",
						false);
		if (!alert.isShowing() && !tipsShown) {
			alert.show();
			((MonitorApplication) MonitorApplication.getContext())
					.getAppPreferences().edit()
					.putBoolean("show_wifi_tips_dialog", true).commit();
		}

	}

	/**
	 * State 1 flips to 2, which ends a running read loop. State 2 resumes according to network
	 * type. Other states go through matchVersion and openMyApp, where 2 means a download is needed
	 * and 4 sets state 3. Returns 0 by default, -1 when there is no network or the dialog is
	 * shown, and 2 when a wifi download starts.
	 */
	private int openOrdownloadApk(boolean isPlaying) {
		int ret = 0;
		if (game.getDownState() == 1) {
			game.setDownState(2);
		} else if (game.getDownState() == 2) {
			int netType = Tool.testNet(mContext);
			if (netType == Tool.NO_NET) {
				// 没网络 应提示无网络连接
				ToastUtil.showTips(mContext, "网络连接异常");
			} else if (netType == Tool.WIFI_NET) {
				{
					new DownloadApkThread().start();
				}

			} else {
				createNoNetDialog();
			}

		} else {
			if (!Tool.matchVersion(mContext, game, openListener)) {
				int down = Tool.openMyApp(mContext, game, isPlaying);
				if (down == 2) {
					int netType = Tool.testNet(mContext);
					if (netType == Tool.NO_NET) {
						// 没网络 应提示无网络连接
						ToastUtil.showTips(mContext, "网络连接异常");
						ret = -1;
					} else if (netType == Tool.WIFI_NET) {
						new DownloadApkThread().start();
						ret = down;
					} else {
						createNoNetDialog();
						ret = -1;
					}
				} else if (down == 4) {
					game.setDownState(3);
				}
			}

		}
		return ret;
	}

	private void sendBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("key_game_id", game.getGameId());
		intent.putExtra("KEY_APK_NAME", game.getApkName());
		intent.putExtra("KEY_GAME_NAME", game.getGameName());
		intent.putExtra("key_game_icon_url", game.getGameIconUrl());
		intent.putExtra("key_game_load_progress", game.getProgressIndex());
		// The broadcast is ordered, so receivers get it one at a time by priority.
		mContext.sendOrderedBroadcast(intent, null);
	}

	/**
	 * Only DOWNLOAD_FINISH has an effect; it calls downSuceece, which the read loop also calls
	 * directly, and doneSent makes the later call a no-op.
	 */
	Handler mHandler = new Handler(Looper
			.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD_FINISH:
				downSuceece();
				break;
			case DOWNLOAD_PAUSE:
				break;
			}
		};
	};

	public void downFailed() {
		mHandler.sendEmptyMessage(DOWNLOAD_PAUSE);

	}

	/**
	 * synchronized so that the handler thread and the download thread cannot both pass the
	 * doneSent check.
	 */
	public synchronized void downSuceece() {
		if (!doneSent) {
			doneSent = true;
			game.setDownState(3);
			Intent intent = new Intent();
			intent.setAction("com.dradelin.cleaner.down.done");
			intent.putExtra("key_game_id", game.getGameId());
			intent.putExtra("KEY_APK_NAME", game.getApkName());
			intent.putExtra("KEY_GAME_NAME", game.getGameName());
			intent.putExtra("key_game_icon_url", game.getGameIconUrl());
			intent.putExtra("key_game_load_progress", game.getProgressIndex());
			mContext.sendOrderedBroadcast(intent, null);
			sendBroadcast("com.dradelin.cleaner.action.done");
		}

	}

	public int goDown(boolean isPlaying) {
		return openOrdownloadApk(isPlaying);
	}

	public void writeFileFromHttp(DataOutput fos, String range)
			throws Exception {
		HttpEntity entity = null;
		InputStream inputStream = null;
		mHandler.sendEmptyMessage(START);
		sendBroadcast("com.dradelin.cleaner.action.start");
		// With state 4 the source is the raw resource named "game_" plus the game id (id 12 gives
		// game_12), and the total comes from the game's stored size.
		switch (game.getDownState()) {
		case 4:
			// bundled package shipped as a raw resource
			Resources res = mContext.getResources();
			inputStream = res.openRawResource(Util.getResID(mContext, "raw",
					"game_" + game.getGameId()));
			fileLength = game.getGamesizelong();
			break;
		default:
			entity = SyncHttp.httpGet(APK_URL, range);
			// Total counts both bytes already on disk and the remaining content; resuming at 1000
			// bytes with 4000 left gives 5000.
			fileLength = entity.getContentLength() + downedSize;
			inputStream = entity.getContent();
			break;
		}

		// Setting state DOWNLOAD is what keeps the loop below running.
		game.setDownState(DOWNLOAD);

		// download the file
		count = downedSize;
		byte buf[] = new byte[2048];

		// A non-null range requires fos to be a RandomAccessFile, otherwise the cast throws.
		if (range != null) {
			RandomAccessFile rfos = (RandomAccessFile) fos;
			rfos.seek(downedSize);
		}
		try {
			do {
				int numread = inputStream.read(buf);
				count += numread;

				// Float division avoids truncating to zero; 2500 of 5000 bytes gives 50.
				progress = (int) (count / (float) fileLength * 100);
				game.setProgressIndex(progress);
				int chazhi = progress - progressStart;
				if (chazhi > 0) {
					progressStart = progress;
					mHandler.sendEmptyMessage(DOWNLOAD);
					sendBroadcast("com.dradelin.cleaner.action.loading");
				}
				// A non-positive read marks end of stream; the done messages are sent before
				// anything is written for that read.
				if (numread <= 0) {
					// 下载完毕
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					sendBroadcast("com.dradelin.cleaner.action.done");

					downSuceece();
					break;
				}
				fos.write(buf, 0, numread);
			} while (game.getDownState() == DOWNLOAD);// 点击取消就停止下载.

			// The loop left because the state changed; only state 2 is reported as a pause.
			if (game.getDownState() == 2) {
				mHandler.sendEmptyMessage(DOWNLOAD_PAUSE);
				sendBroadcast("com.dradelin.cleaner.action.pause");
			}
		} finally {
			inputStream.close();
		}
	}

}
