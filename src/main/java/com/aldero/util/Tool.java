/*
 * Static helpers for an app that downloads and installs game APKs. They save downloads to external
 * storage or to private storage, check that a downloaded APK belongs to a game's package, start
 * the system installer, launch installed apps and report the network type. openMyApp ties these
 * together: it tries openApp first, then uses matchApk and the stored GameDao record to decide
 * whether to start the installer. The rest formats byte sizes, reads channel metadata and compares
 * timestamps against a monthly close day, using the device's default time zone and locale.
 */
package com.aldero.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldero.bean.AppInfoBean;
import com.aldero.callback.IOpenListener;
import com.aldero.constants.MonitorApplication;
import com.aldero.db.manager.GameDao;
import com.aldero.model.Game;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The String.format calls below use the default locale, so the decimal separator follows the
 * device setting, for example a comma in German.
 */
@SuppressLint("DefaultLocale")
public class Tool {

    public static final String TAG = "Tool";
    /**
     * 24 h × 60 min × 60 s × 1000 ms.
     */
    public static final long MILLIS_PER_DAY = 86400000;
    /**
     * Return codes of testNet.
     */
    public static final int NO_NET = 0;
    public static final int WIFI_NET = 1;
    public static final int GPRS_NET = 2;
    int success = 0;

    /**
     * Reads this app's label, then asks the stock launcher's favorites provider for a row with
     * that title. It returns false when the cursor is null or empty, so a launcher without this
     * provider reads as having no shortcut.
     */
    private static boolean hasShortcut(Context ctx) {
        boolean isInstallShortcut = false;
        String title = null;
        try {
            final PackageManager pm = ctx.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }
        final String uriStr;
        // The launcher provider authority differs by API level: below 8 it is launcher, from 8 on
        // it is launcher2.
        if (Build.VERSION.SDK_INT < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final Cursor c = ctx.getContentResolver().query(CONTENT_URI,
                new String[] { "title" }, "title=?",
                new String[] { title }, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    /**
     * Broadcasts a launcher install-shortcut request only when hasShortcut finds none. The
     * shortcut starts the class of the passed context, so ctx should be the activity to open.
     */
    public static void addShortcut(Context ctx) {
        if (!hasShortcut(ctx)) {
            final Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            final String title = ctx.getString(R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // The duplicate extra asks the launcher not to add a second icon with the same name.
            shortcut.putExtra("duplicate", false);
            final Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClass(ctx, ctx.getClass());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            final Parcelable icon = Intent.ShortcutIconResource
                    .fromContext(ctx, R.drawable.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            ctx.sendBroadcast(shortcut);
        }
    }

    /**
     * Opens a new stream for fileName, in the app save folder when external storage is mounted and
     * in private internal storage otherwise. Both paths overwrite an existing file and throw
     * FileNotFoundException if it cannot be created.
     */
    public static OutputStream getCreatedFOS(Context context, String fileName)
            throws FileNotFoundException {
        OutputStream stream = null;
        FileOutputStream fileos = null;
        if (isHaveSDCard()) {
            File file = new File(getDownFloderUrl(context));
            // mkdir creates only the last path element, so the parent of the save folder must
            // already exist.
            if (!file.exists()) {
                file.mkdir();
            }
            File file_download = new File(getDownFloderUrl(context), fileName);
            fileos = new FileOutputStream(file_download);
            stream = fileos;
        } else {
            fileos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            stream = fileos;
        }
        return stream;
    }

    public static String getDownFloderUrl(Context context) {
        return FileUtil.getAppSavePath(context);
    }

    // 判断是否有SD卡
    public static boolean isHaveSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns true when the package is installed and has a launcher activity. With isLoading true
     * it only checks and starts nothing; otherwise it starts the first matching activity.
     */
    public static boolean openApp(String packageName, Context ctx,
            boolean isLoading) {
        boolean isOpen = true;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // 获取指定包名的程序的信息
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            // 创建一个类别为LAUNCHER的该包名的Intent
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            // 获取所有匹配resolveIntent的Activity的信息
            List<ResolveInfo> apps = packageManager
                    .queryIntentActivities(resolveIntent, 0);
            // An empty list makes next() throw NoSuchElementException, which the catch turns into
            // false, as it does NameNotFoundException for a package that is not installed.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null&&!isLoading) {
                String callingPackage = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(callingPackage, className);
                // NEW_TASK is required when ctx is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Returns false for every input.
     */
    public static boolean matchVersion(Context ctx, Game app,
            IOpenListener listener) {
        return false;
    }

    /**
     * Wi-Fi is checked first and mobile second, so when both report CONNECTED the result is
     * GPRS_NET.
     */
    public static int testNet(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int result = NO_NET;
        // A device without Wi-Fi or without a mobile radio has no NetworkInfo of that type.
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        if (NetworkInfo.State.CONNECTED == wifi) {
            result = WIFI_NET;
        }
        NetworkInfo gprsInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
        if (NetworkInfo.State.CONNECTED == gprs) {
            result = GPRS_NET;
        }
        return result;
    }
    
    public static String getStandarUri(String uri){
        return TextUtils.isEmpty(uri)?"":(uri.indexOf("http://") == -1?"http://203.0.113.10:8085/AldeRoAndroid"+uri:uri);
    }

    /**
     * Returns a manifest meta-data entry of this app as a string. It returns null when the entry
     * or the whole meta-data bundle is absent, because the resulting NullPointerException is
     * caught.
     */
    public static String getApplicationMetaDataByName(Context ctx, String name) {
        String channelId = null;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.get(name).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * A umeng_channel value saved in the app preferences wins, and the manifest UMENG_CHANNEL
     * meta-data is only the fallback, though it is still read on every call.
     */
    public static String getApplicationUmengChannel() {
        return ((MonitorApplication) (MonitorApplication.getContext()))
                .getAppPreferences().getString("umeng_channel",
                        getApplicationMetaDataByName(MonitorApplication.getContext(),
                                "UMENG_CHANNEL"));
    }

    /**
     * Passes the downloaded APK at save folder + "/" + apkName straight to
     * ApkUtil.installApkIntent; no dialog is built here.
     */
    public static void createDialogInstall(final Context context,
            final Game app) {
        ApkUtil.installApkIntent(context, getDownFloderUrl(context) + "/"
                + app.getApkName());
    }

    /**
     * Parses the APK file and compares its package name; returns false when the file cannot be
     * parsed.
     */
    public static boolean matchApk(final Context ctx,final String filePath, String packageName) {
    	AppInfoBean mAppInfo = ApkFileUtil.getApkFileInfo(ctx, filePath);
    	return mAppInfo != null && mAppInfo.packageName.equals(packageName);
    }

    /**
     * Returns false when the path does not exist or when File throws, for example a
     * NullPointerException for a null path.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // Returns 2 by default, 3 when the installer was started for the downloaded apk, 4 when the stored game has tag 1
    public static int openMyApp(Context ctx,Game app,boolean isLoading){
    	// 2 is also the result when openApp launched the app.
    	int status = 2;
    	// With isLoading true, openApp never launches anything, so this branch always runs;
    	// otherwise it runs only when launching failed.
    	if(!openApp(app.getPackgeName(),ctx,isLoading) || isLoading) {
    		boolean apkMatched = matchApk(ctx,getDownFloderUrl(ctx) + "/"
                    + app.getApkName(),app.getPackgeName());
    		Game mGame = GameDao.getDao(ctx).find(app.getGameId());
    		// If the APK matches and a record with tag 0 exists, the installer starts and the
    		// result is 3. A record with tag 1 gives 4 whatever the APK. A matching APK with no
    		// record gives 3. A missing or mismatched APK with no record, or with a tag other than
    		// 1, leaves 2.
    		if(apkMatched&&mGame!=null&&mGame.getTag()!=1){
    			Tool.createDialogInstall(ctx, app);
    			status = 3;
     		}else if(mGame!=null&&mGame.getTag()==1){
    			status = 4;
    		}else if(apkMatched&&mGame==null){
    			Tool.createDialogInstall(ctx, app);
    			status = 3;
    		}
    	}
    	return status;
    }

    /**
     * Ignores isLoading and whether the app is installed: it starts the installer and returns 3
     * whenever the downloaded APK matches the package, and returns 2 otherwise.
     */
    public static int openMyApp2(Context ctx,Game app,boolean isLoading){
    	if(matchApk(ctx,getDownFloderUrl(ctx) + "/"
                + app.getApkName(),app.getPackgeName())){
    		Tool.createDialogInstall(ctx, app);
    		return 3;
    	}else{
    		return 2;
    	}
    }
    /**
     * Counts days from today up to closeDay of this month. On the 10th with closeDay 25 it gives
     * 15; with closeDay 31 in a 30-day month the count stops at the 30th, giving 20.
     */
    public int getLeftDays(int closeDay) {
        int result = 0;
        Date date = new Date();
        Calendar aldero = Calendar.getInstance();
        aldero.setTime(date);
        int today = aldero.get(Calendar.DATE);
        if (today <= closeDay) {
            int lastDay = aldero.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (lastDay < closeDay) {
                result = lastDay - today;
            } else {
                result = closeDay - today;
            }
        } else {
            // Once closeDay has passed, it counts to the same date next month through day-of-year:
            // on 20 January that is 51 − 20 = 31.
            Calendar next = Calendar.getInstance();
            next.setTime(date);
            next.set(Calendar.MONTH, aldero.get(Calendar.MONTH) + 1);
            result = next.get(Calendar.DAY_OF_YEAR)
                    - aldero.get(Calendar.DAY_OF_YEAR);
            // On 20 December of a 365-day year, 20 − 354 = −334, and adding 365 gives 31.
            if (result < 0) {
                // December: next month is in the next year
                result += aldero.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }
        return result;
    }

    /**
     * Compares year and day of year in the default time zone, so two instants a minute apart on
     * either side of local midnight count as different days.
     */
    public static boolean isSameDay(long d1, long d2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(d1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(d2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * With closeDay 1, every pair in the same calendar month matches and every pair across months
     * fails.
     */
    public static boolean isSameMonth(long d1, long d2) {
        return isSameMonth(d1, d2, 1);
    }

    /**
     * Tells whether two instants fall in the same period that starts on closeDay of each month.
     * The order of the arguments does not matter, because they are first swapped into ascending
     * order.
     */
    public static boolean isSameMonth(long d1, long d2, int closeDay) {
        boolean result = false;
        if (d1 > d2) {
            long temp = d1;
            d1 = d2;
            d2 = temp;
        }
        Calendar one = Calendar.getInstance();
        Calendar two = Calendar.getInstance();
        one.setTimeInMillis(d1);
        two.setTimeInMillis(d2);
        // Month difference across years: December of one year to January of the next gives 12 + 0
        // − 11 = 1.
        int span = (two.get(Calendar.YEAR) - one.get(Calendar.YEAR)) * 12
                + two.get(Calendar.MONTH) - one.get(Calendar.MONTH);
        int oneDate = one.get(Calendar.DAY_OF_MONTH);
        int twoDate = two.get(Calendar.DAY_OF_MONTH);
        if (0 == span) {
            if (oneDate != twoDate) {
                boolean isTwoDateRight = false;
                boolean isOneDateRight = false;
                // A closeDay past the end of the month is clamped to the month's last day.
                int closeDateTwo = two.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (closeDateTwo < closeDay) {
                    closeDay = closeDateTwo;
                }
                if (closeDay > twoDate) {
                    isTwoDateRight = true;
                }
                if (oneDate >= closeDay) {
                    isOneDateRight = true;
                }
                // The period breaks between closeDay − 1 and closeDay. With closeDay 15, the 16th
                // and the 20th match, but the 3rd and the 20th do not.
                result = isOneDateRight | isTwoDateRight;
            } else {
                result = true;
            }
        } else if (1 == span) {
            // For adjacent months, d1 must be on or after its month's close day and d2 before the
            // next month's. With closeDay 15, 20 March matches 10 April but not 15 April. Spans of
            // two or more months give false.
            int closeOneDay = one.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (closeOneDay > closeDay) {
                closeOneDay = closeDay;
            }

            int closeTwoDay = two.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (closeTwoDay > closeDay) {
                closeTwoDay = closeDay;
            }

            if (oneDate >= closeOneDay) {
                if (twoDate < closeTwoDay) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * Scales in steps of 1024 and prints one decimal with a one-letter unit, so 1536 becomes "1.5
     * K". append goes right after the unit.
     */
    public static String toSmartSizeString(float size){
		return toSmartSizeString(size,null);
	}
	public static String toSmartSizeString(float size,String append){
		String result=null;
		if(size>=1024*1024*1024){
	        float scaled =size/(1024*1024*1024);
	        result = String.format("%.1f G", scaled);
	    }else if(size>=1024*1024){
	        float scaled=size/(1024*1024);
	        result = String.format("%.1f M", scaled);
	    }else if(size>=1024){
	        float scaled =size/1024;
	        result = String.format("%.1f K",scaled);
	    }else{
	        result = String.format("%.1f B",size);
	    }
		if(append!=null)
			result = result+append;
		return result;
	}
	public static String toSmartString(float size){
		return toSmartString(size,null);
	}
	public static String toSmartString(int size){
		return toSmartString(size,null);
	}
	public static String toSmartString(int size,String append){
		return toSmartString((float) size, append);
	}
	/**
	 * Uses the same thresholds as toSmartSizeString but with two decimals and two-letter units:
	 * 1536 becomes "1.50 KB" and 500 becomes "500.00 B".
	 */
	public static String toSmartString(float size,String append){
		String result;
		if(size>=1024*1024*1024){
	        float scaled =size/(1024*1024*1024);
	        result = String.format("%.2f GB", scaled);
	    }else if(size>=1024*1024){
	        float scaled=size/(1024*1024);
	        result = String.format("%.2f MB", scaled);
	    }else if(size>=1024){
	        float scaled =size/1024;
	        result = String.format("%.2f KB",scaled);
	    }else{
	        result = String.format("%.2f B",size);
	    }
		if(append!=null)
			result = result+append;
		return result;
	}

}
