/*
 * Sends usage reports as JSON to the server at serverUrl. Each method builds a JSONObject, turns
 * it into bytes and posts it with SyncHttp to the same path. JSON and network failures are only
 * printed, so callers never see an exception. serverUrl is a mutable static, so changing it
 * redirects both methods.
 */
package com.aldero.util;

import com.aldero.constants.GlobalSetting;
import com.aldero.http.SyncHttp;
import com.aldero.model.Game;

import java.util.ArrayList;

import org.json.JSONObject;

public class HttpTool{
	private final static String TAG = "HttpTool";
	public static ArrayList<Game> gameList = new ArrayList<Game>();
	/**
	 * Address of the report server; tests and the start point it at the stand-in server.
	 */
	public static String serverUrl = "http://203.0.113.10:8085";
	
	/**
	 * Posts the goods ID and the install flag as given, together with the device IMEI from
	 * GlobalSetting.
	 */
	public static void report(String goodsID,int unOrInstall) {
		
		try {
			JSONObject object = new JSONObject();
			object.put("method", "qAGameState");
			object.put("userID", "YOUR_USER_ID");
			object.put("ID", "YOUR_APP_ID");
			object.put("IMEI", GlobalSetting.getInstance().getIMEI());
			object.put("strGoodsID", goodsID);
			object.put("unOrInstall", unOrInstall);
			new SyncHttp().httpPost(
					serverUrl + "/AldeRoAndroid/aldeRoAndroidTwo",
					object.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void reportAppState(String appId,int state) {
		
		try {
			JSONObject object = new JSONObject();
			object.put("method", "reportApp");
			object.put("userid", "YOUR_USER_ID");
			object.put("appid", appId);
			object.put("imei", GlobalSetting.getInstance().getIMEI());
			object.put("state", state);
			object.put("app", 4);
			// Unlike report, this passes the string returned by httpPost to the log.
			MyLog.showLog(TAG, new SyncHttp().httpPost(
					serverUrl + "/AldeRoAndroid/aldeRoAndroidTwo",
					object.toString().getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
