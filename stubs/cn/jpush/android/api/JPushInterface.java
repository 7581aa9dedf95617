/*
 * Stand-in for JPushInterface of the JPush Android SDK (not served). There is no push server here:
 * setup calls do nothing, and pushes are intents that a test sends to the receiver itself. The
 * action and extra strings are the SDK's documented values; the manifest's receiver filter uses
 * the same actions.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/**
	 * Nothing in this stub sends these actions, whereas the SDK broadcasts ACTION_REGISTRATION_ID
	 * with the device's registration ID after init registers it.
	 */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/** Inert: the stand-in has no log of its own to switch. */
	public static void setDebugMode(boolean debug) {
	}

	/** Inert: there is no push server to connect to. */
	public static void init(Context context) {
	}

	/** Inert: there is no push server to hold the alias and tags. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
