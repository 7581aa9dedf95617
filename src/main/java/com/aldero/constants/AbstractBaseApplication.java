/*
 * Base Application whose onCreate stores the device SDK level in the GlobalSetting singleton.
 */
package com.aldero.constants;

import android.app.Application;
import android.os.Build;

/**
 * 初始化GlobalSetting的Sdk版本。
 *
 */
public abstract class AbstractBaseApplication extends Application {
	protected final String TAG = "AbstractBaseApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalSetting.getInstance().setSdkVersion(Build.VERSION.SDK_INT);
	}


}
