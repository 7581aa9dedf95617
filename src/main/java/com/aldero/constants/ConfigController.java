/*
 * Keeps user settings in the private SharedPreferences file named by spLogName: the floating
 * window's x and y position, whether it is shown, and whether trash is cleaned automatically. The
 * constructor loads all four values once. Each setter updates its field and commits its own keys
 * at once, and the getters read only the in-memory fields, so separate instances don't see each
 * other's later changes.
 */
package com.aldero.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldero.util.Util;

/**
 * 应用程序的配置类，用户设置项保存
 *
 */
public class ConfigController {
	public static final String X_WINDOW_KEY = "xw";
	
	public static final String Y_WINDOW_KEY = "yw";
	
	public static final String SHOW_FLOAT_VIEW = "showFloatView";
	
	public static final String AUTO_CLEAN_TRASH = "autoClean";
	
	private Context ctx = null;	//上下文环境
	
	public static final String spLogName = "log";

	private SharedPreferences sp = null;
	
	private int x = 0;
	private int y = 0;
	
	private boolean showFloatView = false;
	private boolean autoCleanTrash = false;
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}

	public boolean isAutoCleanTrash() {
		return autoCleanTrash;
	}
	
	public boolean isShowFloatView() {
		return showFloatView;
	}
	
	/**
	 * 设置是否自动清理
	 * 
	 * @param autoCleanTrash
	 */
	public void setAutoCleanTrash(boolean autoCleanTrash) {
		this.autoCleanTrash = autoCleanTrash;
		saveAutoCleanOption();
	}
	
	/**
	 * 设置是否显示悬浮窗
	 * 
	 * @param showFloatView
	 */
	public void setShowFloat(boolean showFloatView) {
		this.showFloatView = showFloatView;
		saveFlowOption();
	}
	
	/**
	 * 设置x坐标
	 * 
	 * @param x
	 */
	public void setX(int x) {
		this.x = x;
		// Saves both coordinates together, so y is rewritten with its current value too.
		saveOption();
	}
	
	/**
	 * 设置y坐标
	 * 
	 * @param y
	 */
	public void setY(int y) {
		this.y = y;
		saveOption();
	}
	
	public ConfigController(Context ctx) {
		this.ctx = ctx;
		sp = this.ctx.getSharedPreferences(spLogName, Context.MODE_PRIVATE);
		loadOption();
	}
	
	/**
	 * 初始化配置数据
	 */
	private void loadOption() {
		// With nothing stored, the window starts at the right edge, halfway down the screen; for
		// example, a 1080-wide screen and a view width of 100 give x = 980.
		x = sp.getInt(X_WINDOW_KEY, Util.getScreenWidth(ctx) - Data.FLOAT_VIEW_WIDTH);
		y = sp.getInt(Y_WINDOW_KEY, Util.getScreenHeight(ctx) / 2);
		showFloatView = sp.getBoolean(SHOW_FLOAT_VIEW, false);
		autoCleanTrash = sp.getBoolean(AUTO_CLEAN_TRASH, false);
	}
	
	/**
	 * 保存AUTO_CLEAN_TRASH项数据
	 */
	private void saveAutoCleanOption() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(AUTO_CLEAN_TRASH, isAutoCleanTrash());
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}
	
	/**
	 * 保存SHOW_FLOAT_VIEW项数据
	 */
	private void saveFlowOption() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SHOW_FLOAT_VIEW, isShowFloatView());
		editor.commit();
	}
	
	/**
	 * 保存X_WINDOW_KEY和Y_WINDOW_KEY项数据
	 */
	private void saveOption() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(X_WINDOW_KEY, x);
		editor.putInt(Y_WINDOW_KEY, y);
		editor.commit();
	}
}
