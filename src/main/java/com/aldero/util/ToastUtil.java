/*
 * Shows msg in a toast with the long duration, using context c.
 */
package com.aldero.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showTips(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
	}
}
