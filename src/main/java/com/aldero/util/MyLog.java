/*
 * Logs only when isDebug is true; it is false and never changed here, so both methods do nothing.
 */
package com.aldero.util;

import android.util.Log;

public class MyLog {
   private static boolean isDebug =false;
	public static void error(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void showLog(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
