/*
 * Builds the list of installed user apps for the app-moving tab and lets the user select some and
 * open each one's system detail page. onAttach must run before onCreate, because initDatas uses
 * the attached activity's PackageManager. initDatas also builds the adapter on installedAppsList,
 * the same list the scan later clears and fills. Selection lives in three places kept in step:
 * each entry's isChecked flag, positionList of selected indices, and selectApkVolume, the summed
 * apk size. Select-all and moveApps reset all three together.
 */
package com.aldero.myfragment;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.adapter.AppInfoCommonAdapter;
import com.aldero.bean.AppInfoBean;
import com.aldero.util.ActivityUtil;
import com.aldero.util.MyLog;
import com.aldero.util.ToastUtil;
import com.dradelin.cleaner.AppsManagerActivity;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 软件搬家: lists the installed non-system apps; moving one opens its system detail page, where
 * the system moves it. UiHandler shows the results and ReadInstalledAppsList scans in the
 * background; the scan starts on message 7, sent when the tab is shown.
 */
public class MoveAppManagerFragment extends Fragment implements View.OnClickListener {

	public static final int tabIndex = 2;
	private static final String TAG = "MoveAppManagerFragment";

	// 刷新界面的消息类型, handled by UiHandler
	private static final int REFURBISH_SCANNING_APKS_PROGRESS = 3;
	/**
	 * Handed to the adapter together with uiHandler, so the adapter's messages arrive with this
	 * code.
	 */
	private static final int REFURBISH_SELECT_APKS_LIST = 4;
	/**
	 * Sent once for each app added during the scan, from the scanning thread.
	 */
	private static final int REFURBISH_INSTALLED_APP_LIST = 5;

	private View view = null;
	AppsManagerActivity activity = null;

	/**
	 * Static so the static sendMessage helper can reach the current fragment's handler. It does
	 * nothing while it is null.
	 */
	static UiHandler uiHandler = null;

	private ListView lvApps = null;
	TextView tvScanningProgress = null;
	ProgressBar pbScanningApks = null;
	ProgressBar pbScanning = null;
	TextView tvScanningCompleted = null;
	LinearLayout llManager = null;
	Button btnMoveApp = null;
	Button btnSelectAll = null;

	int scanningProgress = 0;// 扫描进度
	AppInfoCommonAdapter appInfoAdapter = null;
	ArrayList<AppInfoBean> installedAppsList = null;
	AppInfoBean appInfoBean = null;
	String packageName = null;

	int cleanAppAmount = 0;// 应用数量--全选比较
	int sdAppAmount = 0;// 应用数量--提示扫描完成
	// 异步读取已安装的应用程序
	ReadInstalledAppsList readInstalledAppsList = null;
	// 选中、取消选中。状态以及位置发生改变
	String selectStatus = null;
	int selectPosition = -1;
	// 选中的总大小
	long selectApkVolume = 0;
	long currentSelectApkVolume = 0;
	// 选择的软件数量
	int selectApkAmount = 0;
	ArrayList<Integer> positionList = null;
	// 是否全选
	boolean isSelectAll = false;
	private boolean isStopScanning = false;

	private PackageManager pm = null;

	public MoveAppManagerFragment() {
		super();
	}

	public static MoveAppManagerFragment newInstance() {
		MoveAppManagerFragment fragment = new MoveAppManagerFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity is not an AppsManagerActivity, the cast fails, the error is only
			// logged and activity stays null, which initDatas then uses.
			this.activity = (AppsManagerActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_move_app, container, false);

		lvApps = (ListView) view.findViewById(R.id.lv_installed_apps);
		pbScanningApks = (ProgressBar) view.findViewById(R.id.pb_scanning_apks);
		pbScanning = (ProgressBar) view.findViewById(R.id.pb_scanning);
		tvScanningProgress = (TextView) view.findViewById(R.id.tv_scanning_progress);
		tvScanningCompleted = (TextView) view.findViewById(R.id.tv_scanning_completed);
		llManager = (LinearLayout) view.findViewById(R.id.ll_manager);
		btnMoveApp = (Button) view.findViewById(R.id.btn_move_app);
		btnSelectAll = (Button) view.findViewById(R.id.btn_select_all);

		btnMoveApp.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);

		// The adapter was created in onCreate, so a rebuilt view gets the same adapter and the
		// list it already holds.
		lvApps.setAdapter(appInfoAdapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raising the stop flag ends a running scan at its next check.
		isStopScanning = true;
	}

	private void initDatas() {
		// Each new fragment replaces the static handler, so sendMessage reaches the latest
		// instance.
		uiHandler = new UiHandler(this);
		pm = activity.getPackageManager();
		installedAppsList = new ArrayList<AppInfoBean>();
		positionList = new ArrayList<Integer>();
		// The adapter shares installedAppsList itself, so filling that list and then notifying the
		// adapter is how rows appear.
		appInfoAdapter = new AppInfoCommonAdapter(activity, installedAppsList,
				uiHandler, REFURBISH_SELECT_APKS_LIST, tabIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			// Select-all checks every entry and records every index and the summed size. The
			// second press unchecks all and zeroes both.
			positionList.clear();
			selectApkVolume = 0;
			if (!isSelectAll) {
				for (AppInfoBean appInfo : installedAppsList) {
					appInfo.isChecked = true;
					// indexOf returns the position of the first matching entry; with distinct
					// entries that is the current loop index.
					positionList.add(installedAppsList.indexOf(appInfo));
					selectApkVolume += appInfo.appSize;
				}
				isSelectAll = true;
				btnSelectAll.setBackgroundResource(R.drawable.settings_toggle_on);
			} else {
				for (AppInfoBean appInfo : installedAppsList) {
					appInfo.isChecked = false;
				}
				isSelectAll = false;
				btnSelectAll.setBackgroundResource(R.drawable.close);
			}
			appInfoAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_move_app:
			moveApps();
			break;
		}
	}

	/**
	 * Opens the system detail page of every selected app, lowest position first, then clears the
	 * selection.
	 */
	private void moveApps() {
		// An empty selection only shows a tip and opens nothing.
		if (positionList.size() <= 0) {
			showTips("请选择要搬家的软件");
			return;
		}
		// Example: selecting rows 5 then 2 leaves positionList as [5, 2]; after sorting, row 2's
		// page is opened first.
		Collections.sort(positionList);
		for (int position : positionList) {
			appInfoBean = installedAppsList.get(position);
			packageName = appInfoBean.packageName;
			// The loop does not wait between apps; each selected package is handed over in turn.
			ActivityUtil.gotoInstalledAppDetailInfos(activity, packageName);
		}
		// The selection is cleared right after the pages are opened, before any app has moved, and
		// the list is not rescanned here.
		positionList.clear();
		selectApkVolume = 0;
		for (AppInfoBean appInfo : installedAppsList) {
			appInfo.isChecked = false;
		}
		isSelectAll = false;
		btnSelectAll.setBackgroundResource(R.drawable.close);
		appInfoAdapter.notifyDataSetChanged();
	}

	// 异步加载手机上已安装应用程序列表。
	final void readSDApks() {
		// At most one scan task runs at a time; the field is cleared again in onPostExecute.
		if (readInstalledAppsList == null) {
			// Reset so that a scan can run again after onDestroy or an earlier stop raised the
			// flag.
			isStopScanning = false;

			readInstalledAppsList = new ReadInstalledAppsList(this);

			readInstalledAppsList.execute();
		}
	}

	/**
	 * Fills list with the installed non-system apps other than this one, reporting each name and
	 * the percentage of packages seen.
	 */
	final void getAppInfoList(ArrayList<AppInfoBean> list) {
		try {
			List<PackageInfo> pkginfolist = pm.getInstalledPackages(0);
			// Cleared first, so each scan replaces the previous results instead of adding to them.
			list.clear();
			int length = pkginfolist.size();

			for (int i = 0; i < length; i++) {
				// 停止扫描应用程序
				if (isStopScanning) {
					// Stopping returns before the log line and leaves the list with the apps found
					// so far.
					return;
				}

				PackageInfo appInfo = pkginfolist.get(i);
				String appName = pm.getApplicationLabel(appInfo.applicationInfo).toString();
				// FLAG_SYSTEM marks apps in the system image, so only user-installed apps are
				// kept. The app itself is excluded by its package name.
				boolean isSystemApp = (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

				if (!isSystemApp && !appInfo.packageName.equals(activity.getApplication().getPackageName())) {
					AppInfoBean newAppInfoBean = new AppInfoBean();
					newAppInfoBean.packageName = appInfo.packageName;
					newAppInfoBean.appName = appName;
					newAppInfoBean.appIcon = pm.getApplicationIcon(appInfo.applicationInfo);
					newAppInfoBean.appVersionCode = appInfo.versionCode;
					newAppInfoBean.appVersionName = appInfo.versionName;
					newAppInfoBean.appSourceDir = appInfo.applicationInfo.publicSourceDir;
					// The size is the length of the apk file; File.length gives 0 when the file
					// does not exist or can't be read.
					newAppInfoBean.appSize = new File(appInfo.applicationInfo.publicSourceDir).length();
					newAppInfoBean.appLastUpdateTime = appInfo.lastUpdateTime;
					list.add(newAppInfoBean);
					uiHandler.sendEmptyMessage(REFURBISH_INSTALLED_APP_LIST);
				}
				// Progress counts every package, system ones included. Example: with 40 packages,
				// i = 9 gives 10 * 100 / 40 = 25. An empty package list never enters the loop, so
				// there is no division by zero.
				sendMessage(appName, (i + 1) * 100 / length,
						REFURBISH_SCANNING_APKS_PROGRESS);
			}
		} catch (Exception e) {
			// Any failure ends the scan quietly with what was added so far, and the count is still
			// logged.
			e.printStackTrace();
		}
		MyLog.showLog(TAG, "---installed apps : " + list.size());
	}

	/**
	 * arg1 carries either scan progress or a list position, depending on messageState.
	 */
	public static void sendMessage(String str, int progress, int messageState) {
		// Before the first fragment is created the handler is null, and the message is dropped.
		if (uiHandler != null) {
			Message msg = new Message();
			msg.obj = str;
			msg.arg1 = progress;
			msg.what = messageState;
			uiHandler.sendMessage(msg);
		}
	}

	final void showTips(String str) {
		ToastUtil.showTips(activity, str);
	}
}
