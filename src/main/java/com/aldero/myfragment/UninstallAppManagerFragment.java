/*
 * Lists the installed non-system apps other than this one, scanned on an AsyncTask, and lets the
 * user select rows to back up their APK files or start uninstalls. The scan and the backup thread
 * report to the static UiHandler through the static sendMessage helpers. The handler then updates
 * the views and the selection on the main thread. The selection is kept three ways: isChecked
 * flags on the beans, positionList (row indices into installedAppsList) with its summed
 * selectApkVolume, and the isSelectAll flag. onAttach must set activity before onCreate, because
 * initDatas uses it to get the PackageManager and build the adapter.
 */
package com.aldero.myfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.aldero.callback.OnApkInstallListener;
import com.aldero.constants.AppData;
import com.aldero.util.ApkUtil;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.aldero.util.ToastUtil;
import com.dradelin.cleaner.AppsManagerActivity;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the four action buttons itself, and is passed to ApkUtil.uninstallPackage as the
 * listener that hears when an uninstall finishes.
 */
public class UninstallAppManagerFragment extends Fragment implements
		View.OnClickListener, OnApkInstallListener {

	/**
	 * Passed to the adapter with the handler and the selection message code; it is the same for
	 * every instance.
	 */
	public static final int tabIndex = 0;
	private static final String TAG = "TestFragment";

	// 刷新界面的消息类型
	private static final int REFURBISH_NO_APKS = 1;
	/**
	 * Also sent from onResume, so this case runs each time the fragment resumes, not only after a
	 * scan.
	 */
	private static final int REFURBISH_SCANNING_APKS_FINISH = 2;
	private static final int REFURBISH_SCANNING_APKS_PROGRESS = 3;
	/**
	 * Codes from 4 on are public, so outside code can post them through the static sendMessage
	 * methods; code 4 is the one given to the adapter for check changes.
	 */
	public static final int REFURBISH_SELECT_APKS_LIST = 4;
	public static final int REFURBISH_INSTALLED_APP_LIST = 5;
	public static final int REFURBISH_STOP_SCANNING = 6;
	public static final int REFURBISH_ITEM_CLICK = 7;
	public static final int REFURBISH_BACKUP_SUCCEED = 8;
	public static final int REFURBISH_BACKUP_FAIL = 9;
	public static final int REFURBISH_APP_LIST = 10;
	public static final int REFURBISH_BACKUP_NO_SELECT = 11;
	public static final int REFURBISH_DELETE_NO_SELECT = 12;

	private View view = null;
	private AppsManagerActivity activity = null;

	/**
	 * Static, so the static sendMessage methods can reach it; each initDatas call replaces it, and
	 * messages sent while it is null are dropped.
	 */
	static UiHandler uiHandler = null;

	ListView lvApps = null;

	TextView tvScanningProgress;
	ProgressBar pbScanningApks = null;
	ProgressBar pbScanning = null;
	TextView tvScanningCompleted = null;
	LinearLayout llManager = null;
	LinearLayout llStopScan = null;
	LinearLayout llManagerAction = null;
	private Button btnStopScan = null;
	Button btnUninstallApp = null;
	private Button btnBackupApp = null;
	Button btnSelectAll = null;

	/**
	 * Percentage from 0 to 100, taken from arg1 of a progress message.
	 */
	int scanningProgress = 0;// 扫描进度
	AppInfoCommonAdapter appInfoAdapter = null;
	ArrayList<AppInfoBean> installedAppsList = null;
	AppInfoBean appInfoBean = null;

	/**
	 * List size at the last REFURBISH_INSTALLED_APP_LIST; the select handler compares the
	 * selection count with it to turn the select-all toggle on or off.
	 */
	int cleanAppAmount = 0;// 应用数量--提示可清理选中的软件
	/**
	 * App count shown in the completed label; set after a scan and after each uninstall.
	 */
	int sdAppAmount = 0;// 应用数量--提示清理完成
	// 异步读取已安装的应用程序
	ReadInstalledAppsList readInstalledAppsList = null;
	// 选中、取消选中。状态以及位置发生改变
	String selectStatus = null;
	/**
	 * Stays -1 until a select or item-click message sets it.
	 */
	int selectPosition = -1;
	// 一次选中的总大小
	long selectApkVolume = 0;
	/**
	 * Size of the row just toggled, added to or taken from selectApkVolume.
	 */
	long currentSelectApkVolume = 0;
	// 一次性选择的软件数量
	int selectApkAmount = 0;
	/**
	 * Row indices of selected apps; the select handler's contains checks keep each index at most
	 * once.
	 */
	ArrayList<Integer> positionList = null;
	// 是否全选
	boolean isSelectAll = false;
	/**
	 * Written on the main thread, read by the scan loop in the background before and after each
	 * package.
	 */
	private boolean isStopScanning = false;
	String appName = null;

	private PackageManager pm = null;
	/**
	 * Kept as a field so release can clear it.
	 */
	private List<PackageInfo> pkginfolist = null;

	public UninstallAppManagerFragment() {
		super();
	}

	/**
	 * Built in onCreate on the main thread, so every message is handled there and may touch views
	 * and the shared lists.
	 */
	@SuppressLint("HandlerLeak")
	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFURBISH_NO_APKS:
				appInfoAdapter.notifyDataSetChanged();

				pbScanningApks.setVisibility(View.GONE);
				pbScanning.setVisibility(View.GONE);

				if (sdAppAmount <= 0) {
					tvScanningProgress.setVisibility(View.GONE);
					tvScanningCompleted.setText("软件数量: 0");
				}
				break;
			// Rebuilds positionList and selectApkVolume from the beans' isChecked flags. For
			// example, checked rows 0 and 2 with sizes 10 and 30 give [0, 2] and a volume of 40.
			case REFURBISH_SCANNING_APKS_FINISH:
				appInfoAdapter.notifyDataSetChanged();

				llManager.setVisibility(View.VISIBLE);

				pbScanningApks.setVisibility(View.GONE);
				pbScanning.setVisibility(View.GONE);
				llStopScan.setVisibility(View.GONE);
				llManagerAction.setVisibility(View.VISIBLE);

				tvScanningProgress.setVisibility(View.GONE);
				tvScanningCompleted.setVisibility(View.VISIBLE);
				tvScanningCompleted.setText("软件数量: " + sdAppAmount);
				positionList.clear();
				selectApkVolume = 0;
				for (AppInfoBean appInfoBean : installedAppsList) {
					if (appInfoBean.isChecked) {
						positionList.add(installedAppsList
								.indexOf(appInfoBean));
						selectApkVolume += appInfoBean.appSize;
					}
				}

				btnUninstallApp.setText("卸载");
				break;
			case REFURBISH_SCANNING_APKS_PROGRESS:
				// arg1 carries the percentage and obj the label of the package just scanned; the
				// views are null-checked because scan messages can arrive while they are unset.
				scanningProgress = msg.arg1;
				String scanningAppName = (String) msg.obj;
				if (pbScanningApks != null) {
					pbScanningApks.setVisibility(View.VISIBLE);
					pbScanningApks.setProgress(scanningProgress);
				}
				if (pbScanning != null) {
					pbScanning.setVisibility(View.VISIBLE);
				}
				if (tvScanningProgress != null) {
					tvScanningProgress.setVisibility(View.VISIBLE);
					tvScanningProgress.setText("正在扫描 : " + scanningAppName);
				}
				if (tvScanningCompleted != null) {
					tvScanningCompleted.setVisibility(View.GONE);
				}

				break;
			case REFURBISH_SELECT_APKS_LIST:
				// obj is "0" when a row was unchecked and any other string when it was checked;
				// arg1 is the row.
				selectStatus = (String) msg.obj;
				selectPosition = msg.arg1;
				appInfoBean = installedAppsList.get(selectPosition);
				currentSelectApkVolume = appInfoBean.appSize;
				if (selectStatus.equals("0")) {
					if (positionList.contains(selectPosition)) {
						positionList.remove(Integer.valueOf(selectPosition));
						// This guard keeps the summed volume from going below zero.
						if (selectApkVolume >= currentSelectApkVolume) {
							selectApkVolume -= currentSelectApkVolume;
							MyLog.error(TAG, "--- remove app name : "
									+ appInfoBean.appName);
						}

					}
				} else {
					if (!positionList.contains(selectPosition)) {
						positionList.add(selectPosition);
						selectApkVolume += currentSelectApkVolume;
						MyLog.error(TAG, "--- add app name : "
								+ appInfoBean.appName);
					}

				}
				selectApkAmount = positionList.size();
				// For example, with cleanAppAmount 3, checking the third row makes the count 3,
				// and the toggle turns on.
				if (selectApkAmount == cleanAppAmount) {
					btnSelectAll
							.setBackgroundResource(R.drawable.settings_toggle_on);
					isSelectAll = true;
				} else {
					btnSelectAll.setBackgroundResource(R.drawable.close);
					isSelectAll = false;
				}
				break;
			case REFURBISH_INSTALLED_APP_LIST:
				// During a scan, installedAppsList still holds the earlier rows, because the scan
				// fills its own list; the final count comes from the message onPostExecute sends
				// after copying the result.
				cleanAppAmount = installedAppsList.size();
				llStopScan.setVisibility(View.GONE);
				llManagerAction.setVisibility(View.VISIBLE);

				break;
			case REFURBISH_STOP_SCANNING:
				// Re-sets the adapter after a stop; the label still shows the previous sdAppAmount
				// until onPostExecute updates it.
				appInfoAdapter.notifyDataSetChanged();
				lvApps.setAdapter(appInfoAdapter);

				pbScanningApks.setVisibility(View.GONE);
				tvScanningProgress.setVisibility(View.GONE);
				tvScanningCompleted.setVisibility(View.VISIBLE);
				llStopScan.setVisibility(View.GONE);
				llManagerAction.setVisibility(View.VISIBLE);

				tvScanningCompleted.setText("软件数量: " + sdAppAmount);
				break;
			case REFURBISH_ITEM_CLICK:
				// arg1 is the row to uninstall; it goes through the same path as one row of a
				// batch uninstall.
				selectPosition = msg.arg1;

				uninstallAppByPosition(selectPosition);
				break;
			case REFURBISH_BACKUP_SUCCEED:
				// obj is the app name sent from the backup thread.
				appName = (String) msg.obj;
				showTips(appName + "备份成功");

				break;
			case REFURBISH_BACKUP_FAIL:
				appName = (String) msg.obj;
				showTips(appName + "备份失败");
				break;
			case REFURBISH_APP_LIST:
				// Sent by backupApps, so the adapter redraws on the main thread after the backup
				// thread clears the checks.
				appInfoAdapter.notifyDataSetChanged();
				break;
			case REFURBISH_BACKUP_NO_SELECT:
				showTips("请选择要备份的软件");
				break;
			case REFURBISH_DELETE_NO_SELECT:
				showTips("请选择要卸载的软件");
				break;
			default:
				break;
			}
		}
	}

	// 异步获取已安装应用程序列表
	class ReadInstalledAppsList extends
			AsyncTask<Void, Void, ArrayList<AppInfoBean>> {
		@Override
		protected ArrayList<AppInfoBean> doInBackground(Void... params) {
			// The scan fills its own list; the adapter's list changes only in onPostExecute, on the
			// main thread.
			ArrayList<AppInfoBean> list = new ArrayList<AppInfoBean>();
			getAppInfoList(list);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<AppInfoBean> result) {
			super.onPostExecute(result);

			// The result is used only while the task reference is still set; clearing it lets
			// readSDApks start another scan. The handler reads sdAppAmount when it handles the
			// messages, so setting it after the first send still reaches those cases.
			if (readInstalledAppsList != null) {
				// 线程结束
				readInstalledAppsList = null;
				installedAppsList.clear();
				installedAppsList.addAll(result);
				appInfoAdapter.notifyDataSetChanged();
				uiHandler.sendEmptyMessage(REFURBISH_INSTALLED_APP_LIST);
				sdAppAmount = result.size();

				if (sdAppAmount <= 0) {
					uiHandler.sendEmptyMessage(REFURBISH_NO_APKS);
				} else {
					uiHandler.sendEmptyMessage(REFURBISH_SCANNING_APKS_FINISH);
				}
			}
		}
	}

	public static UninstallAppManagerFragment newInstance() {
		UninstallAppManagerFragment fragment = new UninstallAppManagerFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * If the host is not an AppsManagerActivity, the cast error is printed and activity stays
	 * null; initDatas needs it non-null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			this.activity = (AppsManagerActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The scan starts here, before any view exists.
		super.onCreate(savedInstanceState);
		MyLog.showLog(TAG, "TestFragment-----onCreate");

		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.showLog(TAG, "TestFragment-----onCreateView");

		view = inflater.inflate(R.layout.fragment_uninstall_app, container,
				false);

		lvApps = (ListView) view.findViewById(R.id.lv_installed_apps);

		pbScanningApks = (ProgressBar) view.findViewById(R.id.pb_scanning_apks);

		pbScanning = (ProgressBar) view.findViewById(R.id.pb_scanning);

		tvScanningProgress = (TextView) view
				.findViewById(R.id.tv_scanning_progress);

		tvScanningCompleted = (TextView) view
				.findViewById(R.id.tv_scanning_completed);

		llManager = (LinearLayout) view.findViewById(R.id.ll_manager);

		llStopScan = (LinearLayout) view.findViewById(R.id.ll_stop_scan);

		llManagerAction = (LinearLayout) view
				.findViewById(R.id.ll_manager_action);

		btnStopScan = (Button) view.findViewById(R.id.btn_stop_scan);

		btnUninstallApp = (Button) view.findViewById(R.id.btn_uninstall_app);

		btnBackupApp = (Button) view.findViewById(R.id.btn_backup_app);

		btnSelectAll = (Button) view.findViewById(R.id.btn_select_all);

		initViewListener();

		init();

		// The adapter already exists from onCreate; only the ListView is bound here.
		lvApps.setAdapter(appInfoAdapter);

		MyLog.showLog(TAG, "---onCreateView tabIndex = " + tabIndex);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MyLog.showLog(TAG, "TestFragment---onDestroy");

		release();
	}

	private void init() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-syncs positionList, selectApkVolume and the views with the beans' checked flags each
		// time the fragment resumes.
		sendMessage(REFURBISH_SCANNING_APKS_FINISH);
	}

	private void initViewListener() {
		btnStopScan.setOnClickListener(this);
		btnUninstallApp.setOnClickListener(this);
		btnBackupApp.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			// Selecting all fills positionList with 0 to n-1 and sums every size; for example,
			// sizes 5 and 7 give [0, 1] and 12. Deselecting clears the flags and both totals.
			if (!isSelectAll) {
				positionList.clear();
				selectApkVolume = 0;
				for (AppInfoBean appInfoBean : installedAppsList) {
					appInfoBean.isChecked = true;
					positionList.add(installedAppsList.indexOf(appInfoBean));
					selectApkVolume = selectApkVolume + appInfoBean.appSize;
				}
				isSelectAll = true;
				btnSelectAll
						.setBackgroundResource(R.drawable.settings_toggle_on);
			} else {
				for (AppInfoBean appInfoBean : installedAppsList) {
					appInfoBean.isChecked = false;
				}
				isSelectAll = false;
				positionList.clear();
				selectApkVolume = 0;

				btnSelectAll.setBackgroundResource(R.drawable.close);
			}

			appInfoAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_stop_scan:
			// 停止扫描
			if (!isStopScanning) {
				setStopScanning(true);
				MyLog.error(TAG, "---stop");
			}
			break;
		case R.id.btn_backup_app:
			// The backup runs on a new thread, so the toggle is reset before the copies finish.
			backup();
			btnSelectAll.setBackgroundResource(R.drawable.close);
			break;
		case R.id.btn_uninstall_app:
			uninstallApps();
			btnSelectAll.setBackgroundResource(R.drawable.close);
			break;
		}
	}

	private void backup() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				backupApps();
			}
		}).start();
	}

	/**
	 * Runs on the backup thread, which reads installedAppsList and positionList. Rows go from the
	 * highest index down; for example, [4, 1, 3] sorts to [1, 3, 4] and is backed up as 4, 3, 1.
	 * Afterwards the selection is cleared and REFURBISH_APP_LIST asks the main thread to redraw.
	 */
	final void backupApps() {
		if (isSelectAll) {
			// selectApkAmount is reused as the last index, so it is -1 when nothing is there.
			selectApkAmount = installedAppsList.size() - 1;
			if (selectApkAmount >= 0) {
				for (int i = selectApkAmount; i >= 0; i--) {
					backupAppByPosition(i);
				}
			} else {
				sendMessage(REFURBISH_BACKUP_NO_SELECT);
			}
		} else {
			selectApkAmount = positionList.size() - 1;
			if (selectApkAmount >= 0) {
				Collections.sort(positionList);
				MyLog.error(TAG, "---- list size = " + installedAppsList.size());
				for (int i = selectApkAmount; i >= 0; i--) {
					backupAppByPosition(positionList.get(i));
				}
				positionList.clear();
			} else {
				sendMessage(REFURBISH_BACKUP_NO_SELECT);
			}
		}
		positionList.clear();
		isSelectAll = false;
		for (AppInfoBean appInfoBean : installedAppsList) {
			appInfoBean.isChecked = false;
		}
		sendMessage(REFURBISH_APP_LIST);
	}

	private void backupAppByPosition(int position) {
		// FileUtil.backupsApkFile gets the APK path, AppData.backupDir and the app name, and its
		// boolean picks the success or failure message, which carries the app name.
		appInfoBean = installedAppsList.get(position);
		String soucrce = appInfoBean.appSourceDir;
		MyLog.error(TAG, "appSourceDir = " + soucrce);
		if (FileUtil.backupsApkFile(soucrce, AppData.backupDir, appInfoBean.appName)) {
			sendMessage(appInfoBean.appName, 0, REFURBISH_BACKUP_SUCCEED);
		} else {
			sendMessage(appInfoBean.appName, 0, REFURBISH_BACKUP_FAIL);
		}
		MyLog.error(TAG, "---position : " + position + ",  list size = "
				+ installedAppsList.size());
	}

	private void initDatas() {
		// The handler must exist before the adapter, which is given it, and before the scan, which
		// posts to it. pm must be set before the scan calls it.
		uiHandler = new UiHandler();
		pm = activity.getPackageManager();
		installedAppsList = new ArrayList<AppInfoBean>();
		appInfoAdapter = new AppInfoCommonAdapter(activity, installedAppsList,
				uiHandler, REFURBISH_SELECT_APKS_LIST, tabIndex);

		readSDApks();

		positionList = new ArrayList<Integer>();
	}

	// 异步加载手机上已安装应用程序列表。
	private void readSDApks() {
		// It only starts when no task is pending. The stop flag is reset first; otherwise a stop
		// set earlier, as release does, would end the new scan at its first check.
		if (readInstalledAppsList == null) {
			// 设置停止应用程序扫描状态
			setStopScanning(false);

			readInstalledAppsList = new ReadInstalledAppsList();

			readInstalledAppsList.execute();
		}
	}

	@SuppressLint("NewApi")
	final void getAppInfoList(ArrayList<AppInfoBean> list) {
		try {
			pkginfolist = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			list.clear();
			int length = pkginfolist.size();

			for (int i = 0; i < length; i++) {
				// 停止扫描应用程序
				if (isStopScanning) {
					// After this early return, doInBackground still returns the rows found so far,
					// and onPostExecute copies them in.
					sendMessage(REFURBISH_STOP_SCANNING);
					return;
				}

				PackageInfo appInfo = pkginfolist.get(i);
				String appName = pm.getApplicationLabel(appInfo.applicationInfo).toString();
				String packageName = appInfo.packageName;
				boolean isSystemApp = isSystemApp(appInfo);

				if (!isSystemApp && !packageName.equals(activity.getApplication().getPackageName())) {
					AppInfoBean newAppInfoBean = new AppInfoBean();
					newAppInfoBean.packageName = appInfo.packageName;
					newAppInfoBean.appName = appName;
					newAppInfoBean.appIcon = pm
							.getApplicationIcon(appInfo.applicationInfo);
					newAppInfoBean.appVersionCode = appInfo.versionCode;
					newAppInfoBean.appVersionName = appInfo.versionName;
					newAppInfoBean.appSourceDir = appInfo.applicationInfo.publicSourceDir;
					newAppInfoBean.appSize = new File(
							appInfo.applicationInfo.publicSourceDir).length();
					try {
						// lastUpdateTime exists only from API 9; older devices, or a failure here,
						// get the current time.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
							newAppInfoBean.appLastUpdateTime = appInfo.lastUpdateTime;
						} else {
							newAppInfoBean.appLastUpdateTime = System
									.currentTimeMillis();
						}
					} catch (Exception e) {
						newAppInfoBean.appLastUpdateTime = System
								.currentTimeMillis();
					}
					list.add(newAppInfoBean);
					uiHandler.sendEmptyMessage(REFURBISH_INSTALLED_APP_LIST);
				}
				sendMessage(appName, (i + 1) * 100 / length,
						REFURBISH_SCANNING_APKS_PROGRESS);
				// 停止扫描应用程序
				if (isStopScanning) {
					sendMessage(REFURBISH_STOP_SCANNING);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断是否是系统应用程序
	private boolean isSystemApp(PackageInfo info) {
		// Apps with FLAG_SYSTEM set count as system apps and are left out of the list.
		return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	// 设置停止应用程序扫描
	private void setStopScanning(boolean isStopScanning) {
		this.isStopScanning = isStopScanning;
	}

	/**
	 * 向handler发送空消息
	 * 
	 */
	public static void sendMessage(int messageState) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(messageState);
		}
	}

	/**
	 * obj carries the text and arg1 the progress; backup results pass 0.
	 */
	public static void sendMessage(String str, int progress, int messageState) {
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

	// 资源释放
	private void release() {
		// The stop flag ends a running scan at its next check; uiHandler is left as it is.
		setStopScanning(true);
		if (pm != null) {
			pm = null;
		}
		if (pkginfolist != null) {
			pkginfolist.clear();
			pkginfolist = null;
		}
	}

	/**
	 * Runs on the main thread. Each call only starts an uninstall through ApkUtil; rows are
	 * removed later, in onApkUninstallSuccess. After that the selection and flags are cleared, and
	 * the list is redrawn at once.
	 */
	private void uninstallApps() {
		if (isSelectAll) {
			selectApkAmount = installedAppsList.size() - 1;
			if (selectApkAmount >= 0) {
				// Each request only starts the system uninstaller; onApkUninstallSuccess later
				// finds the removed app's row by its package name.
				for (int i = selectApkAmount; i >= 0; i--) {
					uninstallAppByPosition(i);
				}
			} else {
				sendMessage(REFURBISH_DELETE_NO_SELECT);
			}
		} else {
			selectApkAmount = positionList.size() - 1;
			if (selectApkAmount >= 0) {
				Collections.sort(positionList);
				MyLog.error(TAG, "---- list size = " + installedAppsList.size());
				for (int i = selectApkAmount; i >= 0; i--) {
					uninstallAppByPosition(positionList.get(i));
				}
				positionList.clear();
			} else {
				sendMessage(REFURBISH_DELETE_NO_SELECT);
			}
		}
		positionList.clear();
		isSelectAll = false;
		for (AppInfoBean appInfoBean : installedAppsList) {
			appInfoBean.isChecked = false;
		}
		appInfoAdapter.notifyDataSetChanged();
	}

	final void uninstallAppByPosition(int position) {
		appInfoBean = installedAppsList.get(position);
		MyLog.error(TAG, "deleteApkVolume = "
				+ FolderUtil.formatFileSize(appInfoBean.appSize, 2));
		// Passes this fragment as the listener, the row position, and 0.
		ApkUtil.uninstallPackage(activity, appInfoBean.packageName, this,
				position, 0);
		MyLog.error(TAG, "---position : " + position + ",  list size = "
				+ installedAppsList.size());
	}

	@Override
	public void onApkInstallSuccess(String packageName, String appName,
			int apkAmount, int selectApkAmount) {
	}

	@Override
	public void onApkMoveSuccess(String appName, int flags) {
	}

	@Override
	public void onApkUninstallSuccess(String packName, int location) {
		// location is the position passed to ApkUtil.uninstallPackage; rows removed since then
		// have moved it, so the row is found by its package name.
		location = -1;
		// The loop does not break, so if several rows share the package name, the last one wins.
		for (int i = 0; i < installedAppsList.size(); i++) {
			if (installedAppsList.get(i).packageName.equals(packName)) {
				location = i;
			}
		}
		String appName = installedAppsList.get(location).appName;
		showTips(appName + " 卸载成功");
		try {
			// After the row is removed, the label count and cleanAppAmount are updated;
			// REFURBISH_INSTALLED_APP_LIST refreshes cleanAppAmount.
			installedAppsList.remove(location);
			appInfoAdapter.notifyDataSetChanged();
			sdAppAmount = installedAppsList.size();
			tvScanningCompleted.setText("软件数量: " + sdAppAmount);
			sendMessage(REFURBISH_INSTALLED_APP_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
