/*
 * Device and resource helpers. getDeviceId returns the telephony device ID, or a time-based
 * substitute when that ID is empty or unreadable. generateDefaultImei creates that substitute once
 * and stores it in the app preferences, so later calls return the same value. The remaining
 * methods look up a resource ID by name and the screen size, and each returns a fixed default when
 * the lookup throws.
 */
package com.aldero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.aldero.constants.MonitorApplication;

import java.util.Random;

public class Util {

    /**
     * The value is the current time in milliseconds minus a random 0–999, saved with commit so it
     * is written before the method returns. Both the read and the write need the application
     * object to be a MonitorApplication.
     */
    private static String generateDefaultImei(Context ctx) {
        SharedPreferences pref = ((MonitorApplication) ctx
                .getApplicationContext()).getAppPreferences();
        String imei = pref.getString("app_default_imei", "");
        if (TextUtils.isEmpty(imei)) {
            Random r = new Random();
            imei = String.valueOf(System.currentTimeMillis() - r.nextInt(1000));
            Editor ed = ((MonitorApplication) MonitorApplication.getContext())
                    .getAppPreferences().edit();
            ed.putString("app_default_imei", imei).commit();
        }
        return imei;
    }

    /**
     * Falls back to the stored substitute when getDeviceId returns null or empty, or when it
     * throws, for example SecurityException without the phone-state permission.
     */
    public static String getDeviceId(Context ctx) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = generateDefaultImei(ctx);
            }
        } catch (Exception e) {
            imei = generateDefaultImei(ctx);
        }
        return imei;
    }

    /**
     * Returns 0 when the name is not found, as getIdentifier does, or when the lookup throws.
     */
    public static int getResID(Context context, String resType, String resName) {
        int resID = 0;
        PackageManager mPm = context.getPackageManager();
        try {
            PackageInfo mPI = mPm.getPackageInfo(context.getPackageName(), 0);
            resID = context.getResources().getIdentifier(resName, resType,
                    mPI.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resID;
    }

    /**
     * 获取屏幕高度
     * 
     * @param mContext
     *            上下文
     */
    public static int getScreenHeight(Context mContext) {
        // The default of 800 here, like 480 for the width, is returned only if reading the display
        // metrics throws.
        int height = 800;
        try {
            DisplayMetrics metrics = mContext.getResources()
                    .getDisplayMetrics();
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 获取屏幕宽度
     * 
     * @param mContext
     *            上下文
     */

    public static int getScreenWidth(Context mContext) {
        int width = 480;
        try {
            DisplayMetrics metrics = mContext.getResources()
                    .getDisplayMetrics();
            width = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }
    
}
