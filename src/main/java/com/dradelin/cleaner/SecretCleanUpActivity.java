/*
 * Scans every installed package through PackageManager and keeps those whose package name also
 * appears in SecretManager.queryAllApps(), skipping this app's own package and copying the stored
 * secretKey onto each kept SecretBean. startScan puts the bottom bar into its stop state and runs
 * a SecretCleanUpTask, and clearScanTask resets scanTask so a later startScan can start another.
 * The scanning flag is shared between scanApps and the UI: the stop button, the back button and
 * onDestroy clear it, and the scan loop checks it before and after each package. Progress goes out
 * as Messages through the static handler, while the select-all button toggles the beans in
 * gameList.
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

import com.aldero.adapter.SecretCleanUpAdapter;
import com.aldero.bean.BaseObject;
import com.aldero.bean.SecretBean;
import com.aldero.db.DBManager;
import com.aldero.db.manager.GameManager;
import com.aldero.db.manager.SecretManager;
import com.aldero.util.MyLog;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私清理界面。
 */
public class SecretCleanUpActivity extends Activity implements OnClickListener {

	/**
	 * Shared by every instance and replaced in each onCreate; the static send methods below post
	 * nothing while it is still null.
	 */
	static SecretCleanUpHandler handler = null;
	
	/** 标题栏-返回 */
	private TextView backText = null;
	/** 标题栏-动作 */
	private ImageView actionIcon = null;
	/** 标题栏-标题 */
	private TextView titleText = null;

	/** 底部控件：进度条，一键按钮 */
	Button speedupButton = null;
	Button selectAllButton = null;
	/**
	 * Both bars are made visible by startScan, and ramProgressBar is reset to 0 there for each new
	 * scan.
	 */
	ProgressBar ramProgressBar = null, scanProgressBar = null;
	TextView amountText = null;
	/** 底部应用列表界面 */
	ListView appListView = null;
	/** 适配组件 */
	SecretCleanUpAdapter adapter = null;
	/** 应用扫描得到的数据 */
	private ArrayList<SecretBean> scannedApps = null;
	
	/**
	 * Loaded from GameManager under "secret_games"; select-all casts each element to SecretBean,
	 * so any other kind of BaseObject here throws ClassCastException.
	 */
	ArrayList<BaseObject> gameList = null;
	/** 当前处理的应用Bean */
	SecretBean currentBean = null;
	private String currentPackage = null;
	/** 应用总数 */
	int totalApps = 0;
	/** 存放被勾选的应用位置 */
	ArrayList<Integer> checkedPositions = null;
	int checkedCount = 0;
	/** PackageManager */
	private PackageManager packageManager = null;
	private List<PackageInfo> installedPackages = null;
	/** 扫描任务 */
	SecretCleanUpTask scanTask = null;
	/** 已经添加隐密的应用 */
	private ArrayList<SecretBean> secretApps = null;
	private int secretCount = 0;
	/** 是否全选 */
	boolean allChecked = false;
	String choice = null;
	int lastIndex = -1;
	/** 应用的总数 */
	private int packageCount = 0;
	/** 扫描进度百分比 */
	int progressPercent = 0;
	/** 是否正在扫描 */
	boolean scanning = true;
	String appLabel = null;
	/** 获取资源对象 */
	Resources resources = null;

	/**
	 * Posts an empty message with what 5 to whichever handler the latest onCreate stored.
	 */
	public static void sendScanFinished() {
		if (handler != null)
			handler.sendEmptyMessage(5);
	}

	/**
	 * Packs msg into obj, arg1 into arg1 and type into what. scanApps sends (app name, -1, 0) once
	 * for each package other than this app, whether or not that package was kept.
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
		// A non-null scanTask means a scan was started and clearScanTask has not run since, so a
		// second call is ignored instead of starting a parallel task.
		if (scanTask == null) {
			// scanApps returns early whenever this flag is false, and onClick uses it to choose
			// between stop and rescan, so it is set before anything else.
			scanning = true;
			// The list is hidden during the scan and the speedup button turns into a black "停止"
			// stop button, which the scanning branch in onClick handles.
			appListView.setVisibility(View.INVISIBLE);
			speedupButton.setText("停止");
			speedupButton.setTextColor(resources
					.getColor(R.color.black));
			speedupButton
					.setBackgroundResource(R.drawable.clean_cache_cancel_btn_image);
			ramProgressBar.setVisibility(View.VISIBLE);
			ramProgressBar.setProgress(0);
			scanProgressBar.setVisibility(View.VISIBLE);
			scanTask = new SecretCleanUpTask(this, (byte) 0);
			scanTask.execute();
		}
	}

	/**
	 * 扫描任务结束，允许再次扫描。
	 */
	void clearScanTask() {
		scanTask = null;
	}

	/**
	 * 扫描方法，借助PackageManager进行程序扫描
	 */
	@SuppressLint("NewApi")
	final ArrayList<SecretBean> scanApps() {
		try {

			// Flags 0 requests no optional package details; the label and icon below are read from
			// each entry's applicationInfo.
			installedPackages = packageManager.getInstalledPackages(0);
			packageCount = installedPackages.size();

			// 已加隐密的应用信息
			secretApps.clear();
			// The list from SecretManager replaces secretApps, and secretCount caches its size for
			// the matching loop.
			secretApps = SecretManager.queryAllApps();
			secretCount = secretApps.size();

			// scannedApps is a reused field, so emptying it drops the results of any earlier scan
			// before new matches are added.
			scannedApps.clear();
			int i = 0;
			PackageInfo installedPackage = null;
			SecretBean tmp = null;
			// 遍历应用，筛选出已加隐密的应用（跳过本应用）。
			for (i = 0; i < packageCount; i++) {
				// Checked at the start and end of each package, so clearing scanning from onClick
				// or onDestroy returns the matches found so far, leaving progressPercent and
				// totalApps at their old values.
				if (!scanning)
					return scannedApps;

				installedPackage = installedPackages.get(i);

				currentPackage = installedPackage.packageName;
				if (currentPackage.equals(installedPackage.packageName))
					if (!currentPackage
							.equals(SecretCleanUpActivity.this.getPackageName())) {
						tmp = new SecretBean();
						tmp.packageName = installedPackage.packageName;
						CharSequence tmpSeq = packageManager
								.getApplicationLabel(installedPackage.applicationInfo);
						tmp.appName = tmpSeq.toString();
						tmp.appIcon = packageManager.getApplicationIcon(installedPackage.applicationInfo);
						// Every kept app starts out checked.
						tmp.isChecked = true;
						
						boolean find = false;
						
						SecretBean temp = null;
						// Linear search of the stored list: the first entry with the same package
						// name supplies the secretKey, and a package with no entry is not added.
						for (int j = 0; j < secretCount; j++) {
							temp = secretApps.get(j);
							if (tmp.packageName.equals(temp.packageName)) {
								// 设置密码
								find = true;
								tmp.secretKey = temp.secretKey;
								
								break;
							}
						}
						if (find)
							scannedApps.add(tmp);
						// Integer percentage of packages visited, taken before the current one
						// counts: with 40 packages, i = 3 gives 300 / 40 = 7. packageCount is at
						// least 1 inside the loop, so this cannot divide by zero.
						progressPercent = i * 100 / packageCount;
						SecretCleanUpActivity.sendProgress(tmp.appName, -1, 0);
					}
				if (!scanning)
					return scannedApps;
			}
			// Reached only when the loop visits every package; with no packages installed the loop
			// is skipped and progress goes straight to 100 with totalApps 0.
			progressPercent = 100;
			totalApps = packageCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scannedApps;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ram_speedup:
			// true means the press stops the running loop; false means it starts a new scan, which
			// startScan ignores while scanTask is still set.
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
				// Rebuilt from scratch so it holds each position once; the index comes from
				// indexOf, the first equal element, so a bean listed twice records the same index
				// twice.
				checkedPositions.clear();
				for (BaseObject baseObject : gameList) {
					currentBean = (SecretBean) baseObject;
					currentBean.isChecked = true;
					checkedPositions.add(gameList.indexOf(baseObject));
				}
				allChecked = true;
				selectAllButton.setBackgroundResource(R.drawable.settings_toggle_on);
			} else {
				for (BaseObject baseObject : gameList) {
					currentBean = (SecretBean) baseObject;
					currentBean.isChecked = false;
				}
				allChecked = false;
				selectAllButton.setBackgroundResource(R.drawable.close);
				checkedPositions.clear();
			}
			// 更新列表
			adapter.notifyDataSetChanged();
			break;
		// Back clears scanning before finish so the scan loop exits at its next check instead of
		// running on after the activity closes.
		case R.id.tv_title_bar_back:
			// 返回
			scanning = false;
			finish();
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
		// <-- 初始化主程序 -->
		ramProgressBar = (ProgressBar) findViewById(R.id.pb_ram_use_status);
		this.scanProgressBar = (ProgressBar) findViewById(R.id.pb_scanning);
		amountText = (TextView) findViewById(R.id.tv_private_amount);
		appListView = (ListView) findViewById(R.id.lv_running_apps);
		speedupButton = (Button) findViewById(R.id.btn_ram_speedup);
		selectAllButton = (Button) findViewById(R.id.btn_select_all);
		// 注册响应事件
		speedupButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		actionIcon.setOnClickListener(this);

		// 配置标题栏
		titleText.setText("隐私清理");
		// resources must be set before startScan, which reads the button text color from it.
		resources = getResources();

		// Created before the adapter, which receives it, and stored in the static field so
		// sendProgress and sendScanFinished reach this instance.
		handler = new SecretCleanUpHandler(this, (byte) 0);
		// 初始化主界面数据(表单数据)
		scannedApps = new ArrayList<SecretBean>();
		gameList = GameManager.getIns().getGameList("secret_games", null);
		adapter = new SecretCleanUpAdapter(SecretCleanUpActivity.this, handler, 1);
		appListView.setAdapter(adapter);
		checkedPositions = new ArrayList<Integer>();

		// 初始化扫描数据
		secretApps = new ArrayList<SecretBean>();

		// init PackageManager 初始化信息
		packageManager = getPackageManager();

		// The database is initialised before startScan, the last step, which also needs every view
		// and field above already assigned.
		DBManager.init(this);
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed and scanning cleared, so a scan still inside its loop returns at
		// its next check.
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
