/*
 * Home screen of the cleaner. onCreate binds the storage rings, texts and tool buttons, opens the
 * database and asks the update service for a newer version. Every onResume reloads the storage
 * figures and the cleaned-trash totals. onClick opens the settings or one of the four tools.
 * Analytics sessions follow onResume and onPause.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldero.customview.DrawRingPhoneImageView;
import com.aldero.customview.DrawRingSDImageView;
import com.aldero.customview.MainTabButton;
import com.aldero.db.DBManager;
import com.aldero.db.manager.CleannedTrashManager;
import com.aldero.util.FolderUtil;
import com.aldero.util.RomUtil;
import com.aldero.util.SDCardUtil;
import com.aldero.util.Tool;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Launcher screen: SD card and phone storage, the trash cleaned today and in all, and the entries
 * to the four tools and the settings.
 */
public class CleanningActivity extends Activity implements View.OnClickListener {
	private	TextView				settingView					= null;		//标题栏-设置
	private	DrawRingSDImageView		sdRingView					= null;		//SD卡使用比例圆环
	private	TextView				sdStorageText				= null;		//SD卡总容量
	private	TextView				sdPercentText				= null;		//SD卡使用百分比
	private	TextView				sdUsedText					= null;		//SD卡已用
	private	TextView				sdSurplusText				= null;		//SD卡剩余
	private	DrawRingPhoneImageView	phoneRingView				= null;		//手机存储使用比例圆环
	private	TextView				phoneStorageText			= null;		//手机存储总容量
	private	TextView				phonePercentText			= null;		//手机存储使用百分比
	private	TextView				phoneUsedText				= null;		//手机存储已用
	private	TextView				phoneSurplusText			= null;		//手机存储剩余
	private	TextView				todayCleanedText			= null;		//今日已清理
	private	TextView				historyCleanedText			= null;		//累计已清理
	private	MainTabButton			cleanTrashButton			= null;		//垃圾清理
	private	MainTabButton			cleanPrivacyButton			= null;		//隐私清理
	private	MainTabButton			cleanRamButton				= null;		//内存加速
	private	MainTabButton			appManagerButton			= null;		//软件管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleaning);
		settingView = (TextView) findViewById(R.id.tv_title_bar_setting);
		sdRingView = (DrawRingSDImageView) findViewById(R.id.driv_sd_used_percent);
		sdStorageText = (TextView) findViewById(R.id.tv_sd_storage_volume);
		sdPercentText = (TextView) findViewById(R.id.tv_sd_used_percent);
		sdUsedText = (TextView) findViewById(R.id.tv_sd_used_volume);
		sdSurplusText = (TextView) findViewById(R.id.tv_sd_surplus_volume);
		phoneRingView = (DrawRingPhoneImageView) findViewById(R.id.driv_phone_used_percent);
		phoneStorageText = (TextView) findViewById(R.id.tv_phone_storage_volume);
		phonePercentText = (TextView) findViewById(R.id.tv_phone_used_percent);
		phoneUsedText = (TextView) findViewById(R.id.tv_phone_used_volume);
		phoneSurplusText = (TextView) findViewById(R.id.tv_phone_surplus_volume);
		todayCleanedText = (TextView) findViewById(R.id.tv_today_already_cleaned_volume);
		historyCleanedText = (TextView) findViewById(R.id.tv_history_already_cleaned_volume);
		cleanTrashButton = (MainTabButton) findViewById(R.id.cleanHistoryBtn);
		cleanPrivacyButton = (MainTabButton) findViewById(R.id.cleanPrivacyBtn);
		cleanRamButton = (MainTabButton) findViewById(R.id.cleanRamMemoryBtn);
		appManagerButton = (MainTabButton) findViewById(R.id.appManagerBtn);

		settingView.setOnClickListener(this);
		cleanTrashButton.setOnClickListener(this);
		cleanPrivacyButton.setOnClickListener(this);
		cleanRamButton.setOnClickListener(this);
		appManagerButton.setOnClickListener(this);

		// The database is opened before the cleaned totals are read in onResume.
		DBManager.init(this);

		// The answer comes back later through the listener, which offers the update dialog.
		UmengUpdateAgent.setUpdateListener(new CleanningUpdateListener(this));
		// The listener is set before update is called, so it is already in place when the answer
		// arrives.
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent expects onResume and onPause to be paired in each activity to measure the
		// session.
		MobclickAgent.onResume(this);
		// Read again on every return, so the totals include what the tools have just cleaned.
		showStorageInfo();
		showCleannedTrash();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Only the five views given this listener reach here; any other id falls through and does
		// nothing.
		switch (v.getId()) {
		case R.id.tv_title_bar_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.cleanHistoryBtn:
			startActivity(new Intent(this, TrashCleanningActivity.class));
			break;
		case R.id.cleanPrivacyBtn:
			startActivity(new Intent(this, SecretCleanUpActivity.class));
			break;
		case R.id.cleanRamMemoryBtn:
			startActivity(new Intent(this, RamCleanupActivity.class));
			break;
		case R.id.appManagerBtn:
			startActivity(new Intent(this, AppsManagerActivity.class));
			break;
		}
	}

	/** SD卡及手机存储的总容量、已用、剩余及使用比例 */
	private void showStorageInfo() {
		long sdAmount = SDCardUtil.getSdAmountVolume();
		long sdUsed = SDCardUtil.getSdUsedVolume();
		// 0 when there is no card, so the percentage is only computed for a card with space.
		int sdPercent = sdAmount > 0 ? (int) (sdUsed * 100 / sdAmount) : 0;
		sdRingView.setSweepAngle(sdPercent * 360 / 100);
		sdStorageText.setText("SD卡: " + FolderUtil.formatFileSize(sdAmount, 2));
		sdPercentText.setText(sdPercent + "%");
		sdUsedText.setText("已用: " + FolderUtil.formatFileSize(sdUsed, 2));
		// SD free space comes from its own query, while the phone's used space below is derived as
		// total minus free.
		sdSurplusText.setText("剩余: " + FolderUtil.formatFileSize(SDCardUtil.getSdAvailableVolume(), 2));

		long phoneAmount = RomUtil.getPhoneAmountVolume();
		long phoneSurplus = RomUtil.getPhoneAvailableVolume();
		// Example: 32 GB total and 12 GB free give 20 GB used and 20*100/32 = 62%.
		long phoneUsed = phoneAmount - phoneSurplus;
		int phonePercent = phoneAmount > 0 ? (int) (phoneUsed * 100 / phoneAmount) : 0;
		phoneRingView.setSweepAngle(phonePercent * 360 / 100);
		phoneStorageText.setText("手机: " + FolderUtil.formatFileSize(phoneAmount, 2));
		phonePercentText.setText(phonePercent + "%");
		phoneUsedText.setText("已用: " + FolderUtil.formatFileSize(phoneUsed, 2));
		phoneSurplusText.setText("剩余: " + FolderUtil.formatFileSize(phoneSurplus, 2));
	}

	/** 今日及累计清理的垃圾 */
	private void showCleannedTrash() {
		// The stored daily total is reset only on the next clean of a new day (CleanTrashUtil), so
		// a record from an earlier day shows 0 here; the all-time total needs no such check.
		long today = Tool.isSameDay(CleannedTrashManager.getLastClearTodayCleanRecordTime(), System.currentTimeMillis())
				? CleannedTrashManager.getTodayCleannedTrash() : 0;
		todayCleanedText.setText("今日清理: " + FolderUtil.formatFileSize(today, 2));
		historyCleanedText.setText("累计清理: " + FolderUtil.formatFileSize(CleannedTrashManager.getHistoryCleannedTrash(), 2));
	}
}
