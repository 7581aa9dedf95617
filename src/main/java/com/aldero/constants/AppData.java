/*
 * Holds app-wide constants and static state: JSON field keys for server responses, server and
 * download URLs, and storage paths built from the external storage directory. It also holds
 * file-extension-to-icon maps filled in a static block, plus broadcast actions and intent extra
 * keys. init(Context) must run before the screen-size fields are read: it fills them from the
 * default display and creates the app and backup folders when they are absent.
 */
package com.aldero.constants;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.aldero.util.FileUtil;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用程序的系统数据信息
 *
 */
public class AppData {
	/**网络请求数据返回参数*/
	public static final String code = "code";				//代码
	public static final String message = "message";			//信息
	public static final String appName = "appName";			//应用名称
	public static final String versionName = "versionName";	//版本名称
	public static final String type = "type";				//下载类型
	public static final String pkgName = "pkgName";			//应用包名
	public static final String version = "appVersion";  	//应用版本
	public static final String downUrl = "downUrl"; 		//下载地址
	public static final String model = "model";				//应用模式
	public static final String arrayName = "result";		//数据数组
	
	public static final String DOWNAPK_FOLDER_STRING = "cleaner";
	public static final String OnlyURL                               = "http://203.0.113.23:8085/ExampleApp/exampleAppTwo";
	public static final String DOWN_QIANZHUI              = "http://203.0.113.23:8085/ExampleApp";
	public static final String QIANZHUI="http://";
	/**本地数据数据库相关常量*/
	public static final String DATABASE_PATH = "/data" 
			+ Environment.getDataDirectory().getAbsolutePath() + "/"; //数据库存储路径
	
	/**
	 * If the data directory is "/data", this resolves to
	 * "/data/data/com.aldero.flowhelper/sms.db".
	 */
	public static final String CURRENT_APP_PATH = DATABASE_PATH + "com.aldero.flowhelper/sms.db";
	
	public static final int CASE_TITLE_FIRST_INDEX = 0;
	
	public static final int CASE_TITLE_SECOND_INDEX = 1;
	
	/** sd卡存放路径 **/
	public static String sdCardDir = Environment.getExternalStorageDirectory().toString();
	
	/** app文件夹 **/
	public static String appDir = sdCardDir + "/清理精灵";
	
	/** app备份目录 **/
	public static String backupDir = appDir + File.separator + "软件备份";
	
	/**
	 * The extension maps share these drawable ids, and audio and video use the same icon.
	 */
	static int imageIcon = R.drawable.icon_tupian;
	static int audioIcon = R.drawable.icon_yingyin;
	static int videoIcon = R.drawable.icon_yingyin;
	
	/**
	 * Returns the folders that init creates, with the app folder listed before the backup folder
	 * inside it.
	 */
	public static ArrayList<String> getInboxDirection() {
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(appDir);
		arrayList.add(backupDir);
		return arrayList;
	}
	
	/**
	 * Keys are lower-case extensions without the dot and values are drawable ids, so a HashMap
	 * lookup with "JPG" or ".jpg" misses.
	 */
	public static HashMap<String,Integer> imageExts = new HashMap<String,Integer>();
	public static HashMap<String,Integer> audioExts = new HashMap<String,Integer>();
	public static HashMap<String,Integer> vedioExts = new HashMap<String,Integer>();
	
	public static String DATABASE_DOWNLOAD_URL="http://download.example/flow/sms.db";//数据库下载地址
	static {
		// Static initializers run in textual order, so the icon fields declared above already hold
		// their ids here; if they were declared after this block, the maps would store 0.
		imageExts.put("jpg", imageIcon);
		imageExts.put("jpeg", imageIcon);
		imageExts.put("gif", imageIcon);
		imageExts.put("png", imageIcon);
		imageExts.put("ico", imageIcon);
		
		audioExts.put("mp3", audioIcon);
		audioExts.put("wma", audioIcon);
		audioExts.put("midi", audioIcon);
		audioExts.put("wav", audioIcon);
		audioExts.put("ape", audioIcon);
		audioExts.put("mid", audioIcon);
		
		vedioExts.put("mpeg", videoIcon);
		vedioExts.put("mpg", videoIcon);
		vedioExts.put("ra", videoIcon);
		vedioExts.put("rm", videoIcon);
		vedioExts.put("rmvb", videoIcon);
		vedioExts.put("mp4", videoIcon);
		vedioExts.put("flv", videoIcon);
		vedioExts.put("mov", videoIcon);
		vedioExts.put("asf", videoIcon);
		vedioExts.put("wmv", videoIcon);
		vedioExts.put("avi", videoIcon);
		vedioExts.put("3gp", videoIcon);
		vedioExts.put("mlv", videoIcon);
	}
	
	/**
	 * These stay 0 until init runs.
	 */
	public static int widthPixels = 0;		//手机屏幕的宽度
	public static int halfWidthPixels = 0;	//手机屏幕宽度的一半
	public static int heightPixels = 0;		//手机屏幕的高度
	
	/**
	 * 广播相关
	 */
	
	public static final String DOWNLOAD_PROGRESS_ACTION="com.dradelin.flowhelper.download.progress";
	/**
	 * Intent extra keys that go with DOWNLOAD_PROGRESS_ACTION.
	 */
	public static final String DOWNLOAD_PROGRESS="progress";
	public static final String DOWNLOAD_PROGRESS_INDEX="progress_index";

	public static final String PUSH_GAME_PIC_URL="push_game_pic_url";
	public static final String PUSH_GAME_DOWNLOAD_URL="push_game_download_url";
	
	public static final String timing_delete_trash_action="com.dradelin.alarm.clean.today.everyday";
	public static final String broadCastString="com.dradelin.appWidgetUpdate";			//widget更新广播
	public static final String broadCastQuickCleanClick="com.dradelin.appWidgetUpdate.QuickCleanClick";   //widget更新广播
	public static final String broadCastDeepCleanClick="com.dradelin.appWidgetUpdate.DeepCleanClick";
	public static final String FLOW_TODAY_WIFI="flow_today_wifi";
	public static final String FLOW_TODAY_MOBLIE="flow_today_mobile";
	public static final String FLOW_MONTH_GPRS="flow_month_gprs";
	public static final String FLOW_MONTH_WIFI="flow_month_wifi";
	public static final String FLOW_MONTH_REST="flow_month_rest";
	
	/**
	 * 初始化系统参数数据
	 * 
	 * @param ctx 上下文环境
	 */
	public static void init(Context ctx) {
		/**获取系统数据*/
		final WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		heightPixels = displayMetrics.heightPixels;
		widthPixels = displayMetrics.widthPixels;
		// Integer division, so a width of 1081 gives 540.
		halfWidthPixels = widthPixels / 2;
		
		/**创建应用文件目录*/
		ArrayList<String> dirArray = AppData.getInboxDirection();
		// Only missing folders are created, and existing ones are left as they are.
		for(String _dir: dirArray) {
			if(!FileUtil.isExists(_dir)) {
				FileUtil.createFolder(_dir);
			}
		}
	}
}
