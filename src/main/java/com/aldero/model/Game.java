/*
 * Plain data for one game row, plus download and install state that the download and list code
 * update in place. Identity rests on the package name alone, since equals and hashCode both use
 * it. List lookups and removals, such as removal from the download list, therefore match any Game
 * with the same package, whatever its other fields.
 */
package com.aldero.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.aldero.bean.BaseObject;

/**
 * 游戏信息, 与t_game表的一行对应(见GameDao)。列表中按包名查找, 所以equals只比较包名。
 */
public class Game extends BaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Key of GameManager's list map under which games being downloaded are kept. InstallManager
	 * passes it to DownloadService, which hands it on to DownloadManager.addTask.
	 */
	public static final String KEY_GAME_HASHMAP = "download_list";

	private String gameId;
	private String packgeName;
	private String gameName;
	private String apkName;
	private String gameDownLoadUrl;
	private String gameIconUrl;
	// 下载状态: 1 下载中, 2 暂停
	private int downState;
	private long gamesizelong;
	private int version_new;
	private int version_current;
	// 已安装程序的版本号
	private int curVersion;
	// 1 已安装, 0 已卸载
	private int tag;
	// 下载进度(百分比)
	private int progressIndex;
	private Drawable appIcon;
	// 显示该游戏的列表项, 其tag为GR_ViewHolder
	private View gameView;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPackgeName() {
		return packgeName;
	}

	public void setPackgeName(String packgeName) {
		this.packgeName = packgeName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getGameDownLoadUrl() {
		return gameDownLoadUrl;
	}

	public void setGameDownLoadUrl(String gameDownLoadUrl) {
		this.gameDownLoadUrl = gameDownLoadUrl;
	}

	public String getGameIconUrl() {
		return gameIconUrl;
	}

	public void setGameIconUrl(String gameIconUrl) {
		this.gameIconUrl = gameIconUrl;
	}

	public int getDownState() {
		return downState;
	}

	/**
	 * Besides 1 and 2, DownloadManager sets 3 once the file is complete.
	 */
	public void setDownState(int downState) {
		this.downState = downState;
	}

	public long getGamesizelong() {
		return gamesizelong;
	}

	public void setGamesizelong(long gamesizelong) {
		this.gamesizelong = gamesizelong;
	}

	public int getVersion_new() {
		return version_new;
	}

	public void setVersion_new(int version_new) {
		this.version_new = version_new;
	}

	public void setVersion_current(int version_current) {
		this.version_current = version_current;
	}

	public int getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(int curVersion) {
		this.curVersion = curVersion;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getProgressIndex() {
		return progressIndex;
	}

	/**
	 * Holds 0 to 100. DownloadManager writes the task's percent here, and 100 on completion.
	 */
	public void setProgressIndex(int progressIndex) {
		this.progressIndex = progressIndex;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public View getGameView() {
		return gameView;
	}

	public void setGameView(View gameView) {
		this.gameView = gameView;
	}

	/**
	 * Id of this game's download notification. It comes from the download url, so the one who
	 * posts it and HorizontalGridView, which cancels it, agree without storing anything.
	 */
	public int getNotificationID() {
		// Example: a null url gives 0. Any other url gives its String.hashCode, which can be
		// negative, and two urls with equal hashes share an id.
		return gameDownLoadUrl == null ? 0 : gameDownLoadUrl.hashCode();
	}

	/**
	 * Matching goes by package name only. A null or empty name on the other game never matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Game) {
			// A game whose package name is null or empty is never equal to any game, itself
			// included, so it cannot be found or removed through equals.
			return (!TextUtils.isEmpty(((Game) o).packgeName) && ((Game) o).packgeName.equals(packgeName));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal games share a package name and so share this hash; a null name hashes to 0.
		return packgeName == null ? 0 : packgeName.hashCode();
	}

	@Override
	public String toString() {
		// Shows only id, package, name and download state.
		StringBuffer sb = new StringBuffer();
		sb.append("Game").append("[").append("gameId=").append(gameId).append(", packgeName=").append(packgeName)
				.append(", gameName=").append(gameName).append(", downState=").append(downState).append("]");
		return sb.toString();
	}
}
