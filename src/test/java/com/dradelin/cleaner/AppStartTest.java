/*
 * Boots the application from the manifest, checks that startup built its preferences, config
 * controller and device identifier and created every inbox directory, then resolves the package's
 * launch intent and runs that activity through setup. The last lookup proves the launcher layout
 * inflated.
 */
package com.dradelin.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldero.constants.AppData;
import com.aldero.constants.GlobalSetting;
import com.aldero.constants.MonitorApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest and the launcher activity opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void applicationStartsAndLauncherOpens() {
		// The cast holds only if the manifest names MonitorApplication as the application class;
		// otherwise this line fails with a ClassCastException.
		MonitorApplication app = (MonitorApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.getAppPreferences());
		assertNotNull(app.getConfigController());
		assertNotNull(GlobalSetting.getInstance().getIMEI());
		for (String dir : AppData.getInboxDirection()) {
			assertTrue(dir, new File(dir).isDirectory());
		}

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CleanningActivity.class.getName(), launch.getComponent().getClassName());
		CleanningActivity activity = Robolectric.buildActivity(CleanningActivity.class, launch).setup().get();
		assertNotNull(activity.findViewById(com.shouji.quanmian.uzp.R.id.driv_sd_used_percent));
	}
}
