/*
 * Receives JPush SDK broadcasts and reads the custom JSON extra to choose a target, then acts
 * according to the action. Registration, unregistration and notification arrival are only logged.
 * A custom message of type 7 opens PagePush. A tapped notification opens PageWebView for type 1
 * and CleanningActivity for any other type. The parsed type, url and picUrl are kept in fields
 * that the action branches read later in the same call.
 */
package com.aldero.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldero.util.MyLog;
import com.dradelin.cleaner.CleanningActivity;
import com.dradelin.cleaner.PagePush;
import com.dradelin.cleaner.PageWebView;

import org.json.JSONObject;

public class JPushNotificationReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushNotificationReceiver";
	private static final int WEB = 1;
	private static final int TYPE_PLUG_PAGE = 7;

	/**
	 * Set from the "what" key. It keeps -1, or its earlier value, when extras are absent or
	 * parsing fails, so a tapped notification then goes to the default screen.
	 */
	private int what = -1;
	private String url = null;
	private String picUrl = "";

	/**
	 * The notification id is read as an int because Bundle.getString gives null for a value that
	 * is not a string. Every other key is read as a string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void showPlug(Context context) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_game_download_url", url);
		intent.putExtra("push_game_pic_url", picUrl);
		intent.setClass(context, PagePush.class);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		MyLog.showLog(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (null != bundle) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (null != extras) {
				try {
					JSONObject json = new JSONObject(extras);
					// getInt throws JSONException when "what" is missing, so url and picUrl stay
					// unchanged. optString gives an empty string for a missing key. For example,
					// {"what":7,"url":"a","picUrl":"b"} sets what to 7, url to "a" and picUrl to
					// "b".
					what = json.getInt("what");
					switch (what) {
					case WEB:
						url = json.optString("url");
						break;
					case TYPE_PLUG_PAGE:
						url = json.optString("url");
						picUrl = json.optString("picUrl");
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			MyLog.showLog(TAG, "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			MyLog.showLog(TAG, "接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			MyLog.showLog(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			// Only type 7 acts on a custom message. Type 1's url is used only when a notification
			// is opened.
			if (what == TYPE_PLUG_PAGE) {
				showPlug(context);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			MyLog.showLog(TAG, "接收到推送下来的通知");

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			MyLog.showLog(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			MyLog.showLog(TAG, "用户点击打开了通知");
			Intent startPageUi = new Intent("android.intent.action.MAIN");
			startPageUi.addCategory("android.intent.category.LAUNCHER");
			// The start comes from a receiver, not an activity, so the new-task flag is needed
			// here as well.
			startPageUi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			switch (what) {
			case WEB:
				startPageUi.setClass(context, PageWebView.class);
				startPageUi.putExtra("url", url);
				break;
			default:
				startPageUi.setClass(context, CleanningActivity.class);
				break;
			}
			context.startActivity(startPageUi);
		} else {
			MyLog.showLog(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
}
