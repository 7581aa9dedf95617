/*
 * Shows two settings toggles, the floating view and auto clean, backed by booleans under
 * "showFloatView" and "autoClean" in the private "log" SharedPreferences. onCreate reads both,
 * defaulting to false, and gives each ImageView its on or off drawable. Each tap flips the flag,
 * starts FloatViewService when turning on, sends the service's handler a message code and commits
 * the new value.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldero.service.FloatViewService;
import com.shouji.quanmian.uzp.R;

public class SettingActivity extends Activity implements OnClickListener {
	
	
	/** 标题栏-返回 */
    private TextView backText = null;
    private TextView titleText = null;
    private ImageView floatToggle = null, autoCleanToggle = null;
    
    /** 偏好设置 */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * These initial values are overwritten from SharedPreferences in onCreate before any toggle is
     * drawn or read.
     */
    private boolean floatEnabled = true, autoCleanEnabled = false;
    private Intent serviceIntent = null;
    
	private void updateFloatToggle() {
		// 根据开关状态切换按钮图片
		if (floatEnabled) {
			floatToggle.setBackgroundResource(R.drawable.settings_toggle_on);
		} else {
			floatToggle.setBackgroundResource(R.drawable.close);
		}
	}
	
	private void updateAutoCleanToggle() {
		// 根据开关状态切换按钮图片
		if (autoCleanEnabled) {
			autoCleanToggle.setBackgroundResource(R.drawable.settings_toggle_on);
		} else {
			autoCleanToggle.setBackgroundResource(R.drawable.close);
		}
	}

	@Override
	public void onClick(View v) {
		// 处理设置项点击事件
		switch (v.getId()) {
		case R.id.tv_title_bar_back:
			finish();
			break;
		case R.id.iv_show_float:
			// Turning on starts FloatViewService before its handler is messaged; turning off only
			// sends the message. The float codes are 2 for on and 1 for off.
			floatEnabled = !floatEnabled;
			if (floatEnabled) {
				serviceIntent = new Intent(this, FloatViewService.class);
				startService(serviceIntent);
			}
			prefsEditor.putBoolean("showFloatView", floatEnabled);
			// commit writes synchronously, so the stored value matches the toggle when onCreate
			// next reads it.
			prefsEditor.commit();
			FloatViewService.getHandler().obtainMessage(floatEnabled ? 2 : 1).sendToTarget();
			updateFloatToggle();
			break;
		case R.id.iv_auto_clean:
			autoCleanEnabled = !autoCleanEnabled;
			updateAutoCleanToggle();
			if (autoCleanEnabled) {
				serviceIntent = new Intent(this, FloatViewService.class);
				startService(serviceIntent);
			}
			// Auto clean uses codes 4 for on and 5 for off, and sends the message before
			// committing the value.
			FloatViewService.getHandler().obtainMessage(autoCleanEnabled ? 4 : 5).sendToTarget();
			prefsEditor.putBoolean("autoClean", autoCleanEnabled);
			prefsEditor.commit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		backText = (TextView) findViewById(R.id.tv_title_bar_back);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText("设置");
		floatToggle = (ImageView) findViewById(R.id.iv_show_float);
		autoCleanToggle = (ImageView) findViewById(R.id.iv_auto_clean);
		
		backText.setOnClickListener(this);
		floatToggle.setOnClickListener(this);
		autoCleanToggle.setOnClickListener(this);
		
		// Application context with MODE_PRIVATE; both keys live in this "log" preferences file.
		prefs = getApplicationContext().getSharedPreferences("log", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		floatEnabled = prefs.getBoolean("showFloatView", false);
		autoCleanEnabled = prefs.getBoolean("autoClean", false);
		
		updateFloatToggle();
		updateAutoCleanToggle();
	}

}
