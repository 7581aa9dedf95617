/*
 * Collects installed packages, apart from this app, whose names appear in
 * SecretManager.queryAllApps(), giving each its stored secretKey; scanApps builds a fresh list on
 * every run. The SecretAdapter is handed scannedApps, the list the select-all button toggles.
 * startScan runs a SecretScanTask only while no task is pending, and clearScanTask allows the next
 * one. A shared scanning flag lets the stop button, back button and onDestroy end the loop, while
 * progress travels as Messages through the static handler.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.adapter.SecretAdapter;
import com.aldero.bean.SecretBean;
import com.aldero.db.DBManager;
import com.aldero.db.manager.SecretManager;
import com.aldero.util.MyLog;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SecretCleanningActivity extends Activity implements
		OnClickListener {

	/**
	 * One handler for all instances, replaced by each onCreate; the static senders below skip
	 * posting while it is null.
	 */
	static SecretCleanningHandler handler = null;
    
    /** 标题栏-返回 */
    private TextView backText = null;
    /** 标题栏-动作 */
    private ImageView actionIcon = null;
    /** 标题栏-标题 */
    private TextView titleText = null;
	
	Button speedupButton = null;
	Button selectAllButton = null;
	
	ProgressBar ramProgressBar = null;
	TextView amountText = null;
	/** 底部应用列表界面 */
	ListView appListView = null;
	/** 适配组件 */
	SecretAdapter adapter = null;
	
	/**
	 * Given to the adapter in onCreate and walked by select-all; scanApps does not write to it.
	 */
	ArrayList<SecretBean> scannedApps = null;
	
	SecretBean currentBean = null;
	private String currentPackage = null;
	int totalApps = 0;

	/** 存放被勾选的应用位置 */
	ArrayList<Integer> checkedPositions = null;
	int checkedCount = 0;
	
	private PackageManager packageManager = null;
	private List<PackageInfo> installedPackages = null;
	/**
	 * Non-null from startScan until clearScanTask, which is what blocks a second scan from
	 * starting alongside the first.
	 */
	SecretScanTask scanTask = null;
	private ArrayList<SecretBean> secretApps = null;
	private int secretCount = 0;
	boolean allChecked = false;
	
	String choice = null;
	int lastIndex = -1;
	
	private int packageCount = 0;
	int progressPercent = 0;
	/**
	 * Read by scanApps before and after each package and by onClick to choose between stop and
	 * rescan.
	 */
	boolean scanning = true;
	String appLabel = null;
	
	
	Resources resources = null;

	/**
	 * Posts what 5 with no payload to the handler stored by the latest onCreate.
	 */
	public static void sendScanFinished() {
		if (handler != null)
			handler.sendEmptyMessage(5);
	}

	/**
	 * Packs msg into obj and type into what; scanApps passes each visited app's name with arg1 -1
	 * and what 0.
	 */
	public static void sendProgress(String msg, int arg1, int type) {
		if (handler != null) {
			Message tmpMessage = new Message();
			tmpMessage.obj = msg;
			tmpMessage.arg1 = arg1;
			tmpMessage.what = type;
			handler.sendMessage(tmpMessage);
		}
	}

	/**
	 * 启动扫描。 1.初始化扫描使用的界面状态 2.开始扫描任务。
	 */
	private void startScan() {
		// Ignored while a task is pending, so repeated rescan presses cannot start parallel scans.
		if (scanTask == null) {
			scanning = true;
			appListView.setVisibility(View.INVISIBLE);
			speedupButton.setText("停止");
			speedupButton.setTextColor(resources.getColor(R.color.black));
			speedupButton.setBackgroundResource(R.drawable.clean_cache_cancel_btn_image);
			ramProgressBar.setVisibility(View.VISIBLE);
			ramProgressBar.setProgress(0);
			scanTask = new SecretScanTask(this, (byte) 0);
			scanTask.execute();
		}
	}

	/**
	 * 扫描任务结束，允许再次扫描。
	 */
	void clearScanTask() {
		scanTask = null;
	}
	
	@SuppressLint("NewApi")
	final ArrayList<SecretBean> scanApps() {
		// Collects installed apps found in SecretManager's stored list, excluding this app, into a
		// list of its own; SecretScanTask copies it into scannedApps, the list the adapter shows, on
		// the main thread. An exception ends the scan early with whatever was gathered, leaving
		// progressPercent below 100.
		ArrayList<SecretBean> found = new ArrayList<SecretBean>();
		try {

			// Flags 0 requests no optional details; the label and icon come from each entry's
			// applicationInfo.
			installedPackages = packageManager.getInstalledPackages(0);
			packageCount = installedPackages.size();

			// 已加隐密的应用信息
			secretApps.clear();
			// Replaces secretApps with the stored list, and secretCount caches its size for the
			// matching loop.
			secretApps = SecretManager.queryAllApps();
			secretCount = secretApps.size();
			
			int i = 0;
			PackageInfo installedPackage = null;
			SecretBean tmp = null;
			// 遍历应用，筛选出已加隐密的应用（跳过本应用）。
			for (i = 0; i < packageCount; i++) {
				// Once scanning is cleared the list returns with the matches so far, and
				// progressPercent keeps its last partial value.
				if (!scanning)
					return found;

				installedPackage = installedPackages.get(i);

				currentPackage = installedPackage.packageName;
				if (currentPackage.equals(installedPackage.packageName))
					if (!currentPackage.equals(SecretCleanningActivity.this
							.getPackageName())) {
						tmp = new SecretBean();
						tmp.packageName = installedPackage.packageName;
						CharSequence tmpSeq = packageManager
								.getApplicationLabel(installedPackage.applicationInfo);
						tmp.appName = tmpSeq.toString();
						tmp.appIcon = packageManager.getApplicationIcon(installedPackage.applicationInfo);
						tmp.isChecked = true;
						
						boolean find = false;
						
						SecretBean temp = null;
						
						// The first stored entry with the same package name supplies the
						// secretKey; packages without one are not added.
						for (int j = 0; j < secretCount; j++) {
							temp = secretApps.get(j);
							if (tmp.packageName.equals(temp.packageName)) {
								//设置密码
								find = true;
								tmp.secretKey = temp.secretKey;
								
								break;
							}
						}
						
						if (find)
							found.add(tmp);
						// Integer percentage set after each non-self package: i = 9 of 20 packages
						// gives 900 / 20 = 45. packageCount is at least 1 inside the loop, so
						// there is no division by zero.
						progressPercent = i * 100 / packageCount;
						SecretCleanningActivity.sendProgress(tmp.appName, -1, 0);
					}
				if (!scanning)
					return found;
			}
			// Reached only after a full pass; an empty package list skips the loop and lands here
			// at 100 with totalApps 0.
			progressPercent = 100;
			totalApps = packageCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ram_speedup:
			// The same flag picks the action: stop the running loop, or start a fresh scan.
			if (scanning) {
				scanning = false;
				MyLog.error("SecretCleanningActivity", "---stop");
			} else {
				startScan();
				MyLog.error("SecretCleanningActivity", "---rescan");
			}
			break;
		case R.id.btn_select_all:
			// 全选或全不选
			if (!allChecked) {
				// Cleared first so each call stores every position once; the indexes come from
				// indexOf, the first equal element.
				checkedPositions.clear();
				for (SecretBean tmp : scannedApps) {
					tmp.isChecked = true;
					checkedPositions.add(scannedApps.indexOf(tmp));
				}
				allChecked = true;
				selectAllButton
						.setBackgroundResource(R.drawable.settings_toggle_on);
			} else {
				for (SecretBean tmp : scannedApps) {
					tmp.isChecked = false;
				}
				allChecked = false;
				// Unchecking every bean also leaves checkedPositions empty, keeping the two in
				// step.
				selectAllButton.setBackgroundResource(R.drawable.close);
				checkedPositions.clear();
			}
			// 更新列表
			adapter.notifyDataSetChanged();
			break;
		// Back clears scanning before finishing, so the scan loop exits at its next check.
		case R.id.tv_title_bar_back:
			// 返回
			scanning = false;
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_clear);
		// <-- 初始化标题栏 -->
		backText = (TextView) findViewById(R.id.tv_title_bar_back);
		actionIcon = (ImageView) findViewById(R.id.iv_title_bar_action);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		//<-- 初始化主程序 -->
		ramProgressBar = (ProgressBar) findViewById(R.id.pb_ram_use_status);
		amountText = (TextView) findViewById(R.id.tv_private_amount);
		appListView = (ListView) findViewById(R.id.lv_running_apps);
		speedupButton = (Button) findViewById(R.id.btn_ram_speedup);
		selectAllButton = (Button) findViewById(R.id.btn_select_all);
		//注册响应事件
		speedupButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		actionIcon.setOnClickListener(this);
		
		//配置标题栏
		titleText.setText("隐私清理");
		// startScan reads the button color from resources, so it is set before the call at the
		// end.
		resources = getResources();
		
		// Stored statically before the scan starts, so sendProgress calls from the scan have a
		// target.
		handler = new SecretCleanningHandler(this, (byte) 0);
		// 初始化主界面数据(表单数据)
		scannedApps = new ArrayList<SecretBean>();
		adapter = new SecretAdapter(
				SecretCleanningActivity.this, scannedApps);
		appListView.setAdapter(adapter);
		checkedPositions = new ArrayList<Integer>();
		
		// 初始化扫描数据
		secretApps = new ArrayList<SecretBean>();

		// init PackageManager 初始化信息
		packageManager = getPackageManager();
		
		// The database is set up before the scan begins in startScan.
		DBManager.init(this);

		
		startScan();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database and clears scanning, so a running scan loop returns at its next
		// check.
		DBManager.closeDataBase();
		
		scanning = false;

		if (packageManager != null)
			packageManager = null;

		if (installedPackages != null) {
			installedPackages.clear();
			installedPackages = null;
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the Umeng analytics session in step with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
