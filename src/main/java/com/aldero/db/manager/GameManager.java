/*
 * Keeps an in-memory catalogue of games grouped by list type and category, together with the
 * install notification and the currently downloading game, in a lazily created singleton. The
 * constructor fills gameHashMap with eight list types, each holding a single "HOT" category, and
 * getGameList looks lists up by type and category. readPlayingListFromLocal rebuilds the
 * "PLAYINGGAME" list from GameDao rows and HttpTool.gameList, checking installed packages and
 * downloaded APK files. The writePlayingListToLocal methods push games back through GameDao's
 * upsert. release clears the lists and drops the singleton so the next getIns builds a fresh one.
 */
package com.aldero.db.manager;

import android.app.Notification;
import android.content.Context;

import com.aldero.bean.AppInfoBean;
import com.aldero.bean.BaseObject;
import com.aldero.download.InstallManager;
import com.aldero.model.Game;
import com.aldero.util.ApkFileUtil;
import com.aldero.util.ApkUtil;
import com.aldero.util.HttpTool;
import com.aldero.util.Tool;
import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class GameManager {
	private static GameManager gManager = null;
	/**
	 * Maps a list type such as "PLAYINGGAME" to a map from category to list; the lists are handed
	 * out directly, so callers change them in place.
	 */
	private HashMap<String, HashMap<String, ArrayList<BaseObject>>> gameHashMap = null;
	/**
	 * A Hashtable, whose individual operations are synchronized, unlike the HashMaps in this
	 * class.
	 */
	private Hashtable<String, Game> notificationList;
	//安装通知
	private Notification installNotifi;
	/**
	 * 正在下载的游戏
	 */
	private Game downLoadingGame;

	/**
	 * Kept apart from gameHashMap and not cleared by release; getGameMap recreates it if it is
	 * null.
	 */
	private HashMap<String, ArrayList<BaseObject>> gameMap;

	public Game getDownLoadingGame() {
		return downLoadingGame;
	}

	private GameManager() {
		gameHashMap =new HashMap<String, HashMap<String, ArrayList<BaseObject>>>();
		HashMap<String, ArrayList<BaseObject>> installGame=new HashMap<String, ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> updateGame=new HashMap<String, ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> playingGame=new HashMap<String, ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> uninstall=new HashMap<String,ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> downloadList=new HashMap<String,ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> download_list_temp=new HashMap<String,ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> flowhelper_games=new HashMap<String,ArrayList<BaseObject>>();
		HashMap<String, ArrayList<BaseObject>> secret_games=new HashMap<String,ArrayList<BaseObject>>();
		notificationList = new Hashtable<String, Game>();
		
		gameHashMap.put("flowhelper_games", flowhelper_games);
		gameHashMap.put("install_game", installGame);
		gameHashMap.put("PLAYINGGAME", playingGame);
		gameHashMap.put("uninstall", uninstall);
		gameHashMap.put("download_list", downloadList);
		gameHashMap.put("download_list_temp", download_list_temp);
		gameHashMap.put("update",updateGame);
		gameHashMap.put("secret_games",secret_games);
		
		
		// Only "HOT" is registered for each type, so getGameList returns null for any other
		// category.
		flowhelper_games.put("HOT", new ArrayList<BaseObject>());
		installGame.put("HOT",new ArrayList<BaseObject>());
		playingGame.put("HOT",new ArrayList<BaseObject>());
		uninstall.put("HOT",new ArrayList<BaseObject>());
		downloadList.put("HOT",new ArrayList<BaseObject>());
		download_list_temp.put("HOT",new ArrayList<BaseObject>());
		updateGame.put("HOT", new ArrayList<BaseObject>());
		secret_games.put("HOT", new ArrayList<BaseObject>());
		
		gameMap = new HashMap<String, ArrayList<BaseObject>>();
	}
	
	/**
	 * A null category becomes "HOT". An unknown type, or a released instance, leads to a
	 * NullPointerException that is caught and printed, so null is returned.
	 */
	public ArrayList<BaseObject> getGameList(String type,String cat){
		ArrayList<BaseObject> pkgList = null;
		try {
			if (cat == null) {
				cat = "HOT";
			}
			HashMap<String, ArrayList<BaseObject>> pkgCatHasMap = gameHashMap
					.get(type);
			pkgList = pkgCatHasMap.get(cat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pkgList;
	}

	public HashMap<String, ArrayList<BaseObject>> getGameMap() {
		if (null == gameMap) {
			gameMap = new HashMap<String, ArrayList<BaseObject>>();
		}
		return gameMap;
	}

	public Notification getInstallNotify() {
		// Built once with a fixed icon and ticker text and timestamped at the first request;
		// setInstallNotify can replace it.
		if(installNotifi==null){
			installNotifi = new Notification(R.drawable.notification_icon,
					"下载通知", System.currentTimeMillis());
		}
		return installNotifi;
	}

	public Hashtable<String, Game> getNotificationList() {
		return notificationList;
	}
	
	public static GameManager getIns(){
		// Also rebuilds the instance after release has set gManager to null, giving fresh empty
		// lists.
		if (gManager==null) {
			gManager = new GameManager();
		}
		return gManager;
	}

	public void readPlayingListFromLocal(Context context) {
		ArrayList<BaseObject> loadedList = GameDao.getDao(context).getData();
		final String path = Tool.getDownFloderUrl(context);
		for (int i = 0; i < loadedList.size(); i++) {
			Game game = (Game) loadedList.get(i);
			boolean isNotInstalled=false;
			// An installed package is checked first; only when it is absent is the downloaded APK
			// at downloadFolder/apkName inspected, and the game is then flagged as not installed.
			AppInfoBean appInfo = ApkUtil.getAppInfoByPkgName(context,game.getPackgeName());
			if (appInfo == null) {
				appInfo = ApkFileUtil.getApkFileInfo(context,path + "/"
						+ game.getApkName());
				isNotInstalled = true;
			}
			// When either source yields info, the game gets state 3 and its current version, and
			// the flag is reset so that the game is kept below.
			if (appInfo != null) {
				if (isNotInstalled) {
					game.setGameName(game.getGameName());
				}
				game.setDownState(3);
				game.setVersion_current(game.getCurVersion());
				isNotInstalled = false;
			} else {
				// neither installed nor a downloaded apk file present
				if (!isNotInstalled
						|| (isNotInstalled && Tool.fileIsExists(path + "/"
								+ game.getApkName()))) {
					// Here isNotInstalled is always true, because appInfo is only null after the
					// APK lookup, so the flag is cleared only when the APK file exists even though
					// its info could not be read.
					isNotInstalled = false;
				} else {
					isNotInstalled = true;
				}
			}

			// A game with neither an installed package nor an APK file is deleted from the
			// database when its state is 5.
			if (isNotInstalled && (game.getDownState() == 5)) {
				GameDao.getDao(context).delete(game.getGameId());
			}
			
			if ((!isNotInstalled)
					|| (game.getDownState() == 4)
					||(game.getDownState() == 5)) {
				if (!GameDao.getDao(context).getData().contains(game)) {
					getGameList("PLAYINGGAME",null).add(game);
					GameDao.getDao(context).getData().add(game);
				}
				// A kept game in state 1 is moved to state 2 and its download is started through a
				// new InstallManager.
				if(game.getDownState() == 1){
					game.setDownState(2);
					InstallManager installer = new InstallManager(context, game,0);
					installer.goDown(false);
				}
			}
		}
		// Then merges the games in HttpTool.gameList, adding each one that PLAYINGGAME does not
		// already contain, after recording its current version.
		for (int i = 0; i < HttpTool.gameList.size(); i++) {
			Game game = HttpTool.gameList.get(i);
			if (!getGameList("PLAYINGGAME",null).contains(game)) {
				game.setVersion_current(game.getCurVersion());
				getGameList("PLAYINGGAME",null).add(game);
				GameDao.getDao(context).getData().add(game);
			}
		}
	}

	public void setDownLoadingGame(Game game) {
		this.downLoadingGame = game;
	}

	public void setInstallNotify(Notification notification) {
		this.installNotifi = notification;
	}
	
	
	/**
	 * Adds the game to "flowhelper_games" unless an equal game is already present, in which case
	 * the list is left as it is.
	 */
	public void updateGame(Game game){
		ArrayList<BaseObject> list = GameManager.getIns().getGameList("flowhelper_games", null);
		if (list.contains(game)) {
			list.get(list.indexOf(game));
		} else {
			
			list.add(game);
		}
	}
	
	/**
	 * PLAYINGGAME is emptied before the outer map is cleared, so any holder of that list sees it
	 * empty; clearing gManager makes getIns create a new instance.
	 */
	public void release(){
		
		if (gameHashMap!=null) {
			gameHashMap.get("PLAYINGGAME").clear();
			gameHashMap.clear();
			gameHashMap=null;
		}
		
		gManager = null;
	}
	
	public static void writePlayingListToLocal(Context context,ArrayList<BaseObject> list) throws Exception {
		// A null or empty list returns without touching the database; otherwise each element must
		// be a Game, or the cast throws, and each one is upserted by its id.
		if(list == null || list.size()==0){
			return;
		}else {
			for (int i = 0; i < list.size(); i++) {
				Game game=(Game) list.get(i);
				GameDao.getDao(context).update(game);
				
			}
		}
	}
	/**
	 * Works like the static overload but upserts the games held in the shared HttpTool.gameList.
	 */
	public void writePlayingListToLocal(Context context) throws Exception {
		if(HttpTool.gameList == null || HttpTool.gameList.size()==0){
			return;
		}else {
			for (int i = 0; i < HttpTool.gameList.size(); i++) {
				Game game=HttpTool.gameList.get(i);
				GameDao.getDao(context).update(game);
				
			}
		}
	}	
	
	
}
