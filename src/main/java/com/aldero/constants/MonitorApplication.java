/*
 * The application object for the process: on creation it stores itself in a static field, sets up
 * JPush with the alias and tag "push_plug", opens the private "aldero_sp" preferences, records the
 * device ID, creates a single ConfigController and initialises AppData. Other code reaches the
 * context, preferences and controller through static state, and getContext returns null until
 * onCreate has run. The floating view layout parameters are created per instance and handed out by
 * reference.
 */
package com.aldero.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.aldero.util.Util;

import java.util.HashSet;
import java.util.Set;

public class MonitorApplication extends AbstractBaseApplication {

    public static MonitorApplication application = null;
    protected static SharedPreferences mAppPreferences = null;
    private static ConfigController configCtr = null;

    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    /**
     * This returns null until onCreate has assigned application.
     */
    public static Context getContext() {
        if (application != null) {
            return application.getApplicationContext();
        } else {
            return null;
        }
    }

    public SharedPreferences getAppPreferences() {
        return mAppPreferences;
    }

    public ConfigController getConfigController() {
        return configCtr;
    }

    public WindowManager.LayoutParams getMyWmParams() {
        return wmParams;
    }

    @Override
    public void onCreate() {
        // It is assigned before super.onCreate() and the JPush calls, so getContext() is already
        // non-null during both.
        application = this;
        super.onCreate();
        // Any exception from push setup is swallowed, so preferences and the other setup below
        // still run.
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            Set<String> tagSet = new HashSet<String>();
            tagSet.add("push_plug");
            JPushInterface.setAliasAndTags(getContext(), "push_plug", tagSet);
        } catch (Exception e) {
        }
        // Preferences are stored in the private file "aldero_sp". Renaming it would abandon the
        // saved values.
        mAppPreferences = getSharedPreferences("aldero_sp",
                Context.MODE_PRIVATE);
        mAppPreferences.edit().commit();
        GlobalSetting.getInstance().setIMEI(Util.getDeviceId(this));

        // The controller is static and guarded, so it is created only once per process.
        if (configCtr == null) {
            configCtr = new ConfigController(getApplicationContext());
        }


        AppData.init(getApplicationContext());
    }

}
