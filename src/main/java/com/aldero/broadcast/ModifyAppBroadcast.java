/*
 * Tracks app installs, removals and replacements through one static receiver instance and keeps
 * the game lists and game database in step. On the main thread, onReceive first hands the package
 * name to ApkUtil. A worker thread then looks the package up in the PLAYINGGAME list and updates
 * the matching Game. It records that Game in a list for the event and starts ReportService with an
 * event code. Finally it messages the stored Handler and broadcasts sort_refresh, an action
 * DownStateNotify listens for. registerReceiver must run first, because the worker uses the static
 * context and handler it stores.
 */
package com.aldero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.BaseObject;
import com.aldero.db.manager.GameDao;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;
import com.aldero.service.ReportService;
import com.aldero.util.ApkUtil;
import com.aldero.util.MyLog;

import java.util.ArrayList;

/**
 * 安装或修改程序广播接收器 安装 ACTION_PACKAGE_ADDED 升级 ACTION_PACKAGE_REPLACED 卸载
 * ACTION_PACKAGE_REMOVED
 * 
 */
public class ModifyAppBroadcast extends BroadcastReceiver {
	/**
	 * The same instance is passed to register and to unregister, so unregisterReceiver removes
	 * what registerReceiver added.
	 */
	private static ModifyAppBroadcast mReceiver = new ModifyAppBroadcast();
	private static IntentFilter mIntentFilter = null;
	/**
	 * Set by registerReceiver and overwritten by unregisterReceiver. The worker thread and
	 * sendBroadcast use this context, not the onReceive argument.
	 */
	public static Context mContext = null;
	public static Handler mHandler = null;

	public static void registerReceiver(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		mIntentFilter = new IntentFilter();
		// Package broadcasts carry a package: URI, so without this scheme none of the three
		// actions would match.
		mIntentFilter.addDataScheme("package");
		mIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		mIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		mIntentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		mContext.registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * Reached from the worker thread after each handled event, so that receivers of sort_refresh
	 * reload their lists.
	 */
	final void sendBroadcast() {
		Intent intentSortRefresh = new Intent();
		intentSortRefresh.setAction("com.dradelin.cleaner.action.sort_refresh");
		mContext.sendBroadcast(intentSortRefresh);
	}

	/**
	 * Any exception, such as IllegalArgumentException when the receiver is not registered, is
	 * printed and swallowed.
	 */
	public static void unregisterReceiver(Context context) {
		try {
			mContext = context;
			mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		String tag = "ApkInstallReceiver";
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string is "package:" followed by the name, so substring(8) drops the
			// 8-character scheme: "package:com.example.app" gives "com.example.app".
			String packageName = intent.getDataString().substring(8);
			MyLog.showLog(tag, "onReceive:PACKAGE_ADDED:" + packageName);
			ApkUtil.installPackageSuccess(context, packageName);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getDataString().substring(8);
			// During an update the platform also sends PACKAGE_REMOVED while the package stays
			// installed. This check keeps that case from counting as an uninstall.
			if (!ApkUtil.isInstalledApk(context, packageName)) {
				MyLog.showLog(tag, "onReceive:PACKAGE_REMOVED:" + packageName);
				ApkUtil.uninstallPackageSuccess(packageName);
			}
		} else if (intent.getAction().equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
			String packageName = intent.getDataString().substring(8);
			MyLog.showLog(tag, "onReceive:ACTION_" + "EXTERNAL_APPLICATIONS_AVAILABLE:" + packageName);
			ApkUtil.movePackageSuccess(packageName);
		}
		// onReceive runs on the main thread, so the list and database work moves to a new thread.
		// The threads of one update's broadcasts share the class lock, so they run one at a time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String action = intent.getAction();
				synchronized (ModifyAppBroadcast.class) {
					try {
						if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
							String packgeName = intent.getDataString().substring(8);
							// The probe carries only the package name. contains and indexOf find
							// the list entry through Game's equals.
							Game game_temp = new Game();
							game_temp.setPackgeName(packgeName);

							ArrayList<BaseObject> gameList = GameManager.getIns().getGameList("PLAYINGGAME", null);
							// A package that is not in the list still messages the handler and
							// broadcasts sort_refresh before returning.
							if (!gameList.contains(game_temp)) {
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();
								return;
							}

							// The installed package's name, icon and version code overwrite the
							// stored game. The tag becomes 1 here, 0 on removal and 1 again on
							// replacement.
							AppInfoBean info = ApkUtil.getAppInfoByPkgName(mContext, packgeName);
							int index = gameList.indexOf(game_temp);

							// The bound check guards the get below. If it fails, no message or
							// broadcast is sent.
							if (index != -1 && index < gameList.size()) {
								Game game = (Game) gameList.get(index);
								game.setGameName(info.appName);
								game.setPackgeName(info.packageName);
								game.setAppIcon(info.appIcon);
								game.setCurVersion(info.appVersionCode);
								game.setTag(1);
								// 安装成功后把临时的下载中的数据删除
								GameManager.getIns().getGameList("download_list_temp", null)
										.remove(game);
								// updateGame runs both before and after the game is added to
								// install_game.
								GameManager.getIns().updateGame(game);
								ArrayList<BaseObject> tempInstallList = GameManager.getIns().getGameList("install_game",
										null);

								tempInstallList.add(game);
								GameManager.getIns().updateGame(game);
								// ReportService gets the game id under strGoodsID and event code 1
								// for an install. A removal sends 0 and a replacement sends 2.
								Intent intentReport = new Intent(mContext, ReportService.class);
								intentReport.putExtra("strGoodsID", game.getGameId());
								intentReport.putExtra("whatesss", 1);
								mContext.startService(intentReport);
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();

							}
						} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
							String packgeName = intent.getDataString().substring(8);
							Game game_temp = new Game();
							game_temp.setPackgeName(packgeName);

							ArrayList<BaseObject> gameList = GameManager.getIns().getGameList("PLAYINGGAME", null);
							// As in onReceive, a replace (the package still installed) is no removal.
							if (!gameList.contains(game_temp) || ApkUtil.isInstalledApk(mContext, packgeName)) {
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();
								return;
							}
							int index = gameList.indexOf(game_temp);
							if (index != -1 && index < gameList.size()) {
								Game game = (Game) gameList.get(index);
								String gameId = game.getGameId();
								// The id is copied onto the probe so that the database delete
								// below uses the stored game's id.
								game_temp.setGameId(gameId);

								ArrayList<BaseObject> uninstallList = GameManager.getIns().getGameList(
										"uninstall", null);
								uninstallList.add(game);
								// The tag is reset on the game and again on the entry fetched at
								// the same index. The try keeps a failure here from skipping the
								// report, list and database steps.
								try {
									game.setTag(0);
									GameManager.getIns().updateGame(game);
									Game game_temp_g = (Game) GameManager.getIns()
											.getGameList("PLAYINGGAME", null).get(index);
									game_temp_g.setTag(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intentReport = new Intent(mContext, ReportService.class);
								intentReport.putExtra("strGoodsID", gameId);
								intentReport.putExtra("whatesss", 0);
								mContext.startService(intentReport);
								// After reporting, the game is removed from flowhelper_games and
								// its database row is deleted by id.
								GameManager.getIns().getGameList("flowhelper_games", null)
										.remove(game);
								GameDao.getDao(mContext).delete(game_temp.getGameId());
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();
							}
						} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

							String packgeName = intent.getDataString().substring(8);
							Game game_temp = new Game();
							game_temp.setPackgeName(packgeName);

							ArrayList<BaseObject> gameList = GameManager.getIns().getGameList("PLAYINGGAME", null);
							if (!gameList.contains(game_temp)) {
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();
								return;
							}
							int index = gameList.indexOf(game_temp);
							if (index != -1 && index < gameList.size()) {
								Game game = (Game) gameList.get(index);
								String gameId = game.getGameId();
								// On replacement the new version becomes the current one. The tag
								// returns to 1, and the game is added to install_game before
								// updateGame saves it.
								game.setVersion_current(game.getVersion_new());
								try {
									Game game_temp_g = (Game) GameManager.getIns()
											.getGameList("PLAYINGGAME", null).get(index);
									game_temp_g.setTag(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
								game.setTag(1);
								Intent intentReport = new Intent(mContext, ReportService.class);
								intentReport.putExtra("strGoodsID", gameId);
								intentReport.putExtra("whatesss", 2);
								mContext.startService(intentReport);
								GameManager.getIns().getGameList("install_game", null).add(game);
								GameManager.getIns().updateGame(game);
								mHandler.sendEmptyMessage(-998);
								sendBroadcast();
							}
						} else {
							// Any other action still messages the handler and broadcasts
							// sort_refresh.
							mHandler.sendEmptyMessage(-998);
							sendBroadcast();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}
}
