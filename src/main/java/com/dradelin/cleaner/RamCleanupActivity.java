/*
 * Shows memory use and lists running apps so the user can kill them to free RAM. onCreate binds
 * the views, loads the white list from the database, reads total RAM and calls startScan, which
 * resets the counters, empties the list and runs a RamCleanupTask while the main button acts as a
 * stop control. scanRunningApps matches running processes to installed packages and fills
 * appInfoList, adding each app's memory to releasableRam and scannedRam. The scanning and
 * stopRequested flags are shared between that loop and onClick, and decide whether a button press
 * stops, rescans, finishes or kills. The static senders post to the handler made in onCreate, and
 * the refresh and apply methods redraw the memory bar from totalRam, availableRam and usedRam.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.adapter.PopupAdapter;
import com.aldero.adapter.RamCleanupAdapter;
import com.aldero.bean.RamAppInfoBean;
import com.aldero.db.DBManager;
import com.aldero.db.manager.WhiteListManager;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.aldero.util.RamUtil;
import com.aldero.util.ToastUtil;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick serves as the listener for the four views registered in onCreate and dispatches on their
 * ids.
 */
public class RamCleanupActivity extends Activity implements View.OnClickListener {
	private TextView titleBackView = null;
	private ImageView actionIcon = null;
	private TextView titleView = null;
	Button speedupButton = null;
	Button selectAllButton = null;
	ProgressBar memoryProgress = null;
	TextView usingVolumeText = null;
	TextView remainingVolumeText = null;
	ListView appListView = null;
	LinearLayout managerLayout = null;
	LinearLayout checkAllLayout = null;
	LinearLayout ramInfoLayout = null;
	ImageView largeVolumeIcon = null;
	ImageView littleVolumeIcon = null;
	LinearLayout completedLayout = null;
	TextView completedText = null;
	TextView cleanVolumeText = null;
	/**
	 * Flipped on every changPopState call; resetPopupState sets it back to false, so the flag can
	 * be corrected when the window closes without a call to changPopState.
	 */
	boolean popupShowing = false;
	PopupWindow popupWindow = null;
	private ListView popupListView = null;
	private PopupAdapter popupAdapter = null;
	private ArrayList<String> popupItems = null;
	/**
	 * totalRam is read once in onCreate; usedRam is derived as totalRam minus availableRam, and
	 * usedPercent is the integer share of usedRam in totalRam.
	 */
	long totalRam = 0;
	long availableRam = 0;
	long usedRam = 0;
	int usedPercent = 0;
	RamCleanupAdapter cleanupAdapter = null;
	/**
	 * Static, so the static senders can reach it with no activity reference; each onCreate
	 * replaces it, and until then messages are dropped.
	 */
	private static RamCleanupHandler messageHandler = null;
	ArrayList<RamAppInfoBean> appInfoList = null;
	RamAppInfoBean currentApp = null;
	int appCount = 0;
	ArrayList<Integer> checkedIndexes = null;
	int lastPosition = 0;
	/**
	 * Starts true to match the scan, which marks every collected app as checked.
	 */
	boolean selectAll = true;
	long scannedRam = 0;
	/**
	 * Memory of the apps picked for killing, shown on the speedup button; scannedRam keeps the
	 * full scanned total.
	 */
	long releasableRam = 0;
	long killedRam = 0;
	String choice = null;
	int itemPosition = -1;
	ActivityManager activityManager = null;
	PackageManager packageManager = null;
	List<PackageInfo> installedPackages = null;
	List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
	List<ActivityManager.RunningTaskInfo> runningTasks = null;
	List<ActivityManager.RunningServiceInfo> runningServices = null;
	/**
	 * scanning starts true and is set false by finishScanning; stopRequested is raised by the stop
	 * button, by back and by onDestroy, and is lowered only in startScan.
	 */
	boolean scanning = true;
	boolean stopRequested = false;
	private ArrayList<String> whiteList = null;
	AdapterView.OnItemClickListener itemClickListener = new RamCleanupItemClickListener(this);
	RamCleanupTask cleanTask = null;

	void resetPopupState() {
		popupShowing = false;
	}

	private void startScan() {
		// Only one task runs at a time; clearCleanTask nulls the field so a later scan can start.
		if (null == cleanTask) {
			stopRequested = false;
			scanning = true;
			// Both totals are zeroed because the scan adds every app's memory to them.
			releasableRam = 0;
			scannedRam = 0;
			appInfoList.clear();
			cleanupAdapter.notifyDataSetChanged();
			appListView.setVisibility(View.VISIBLE);
			completedLayout.setVisibility(View.GONE);
			speedupButton.setText("停止");
			speedupButton.setBackgroundResource(R.drawable.clean_cache_cancel_btn_image);
			cleanTask = new RamCleanupTask(this, (byte) 0);
			cleanTask.execute();
		}
	}

	public static void sendState(int state) {
		// The state goes in what; onClick posts 2 when rows remain after a kill and 3 when none
		// do.
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(state);
		}
	}

	void showTips(String tips) {
		ToastUtil.showTips(this, tips);
	}

	/**
	 * The choice ("0" or another string) goes in obj, the row position in arg1 and the state in what.
	 */
	public static void sendProcessMessage(String choice, int position,
			int state) {
		if (messageHandler != null) {
			Message msg = new Message();
			msg.obj = choice;
			msg.arg1 = position;
			msg.what = state;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ram_speedup);
		titleBackView = (TextView) findViewById(R.id.tv_title_bar_back);
		actionIcon = (ImageView) findViewById(R.id.iv_title_bar_action);
		
		// The action icon opens the white-list popup through changPopState.
		actionIcon.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		ramInfoLayout = (LinearLayout) findViewById(R.id.ll_ram_use_info);
		memoryProgress = (ProgressBar) findViewById(R.id.pb_ram_use_status);
		remainingVolumeText = (TextView) findViewById(R.id.tv_ram_serplus_volume);
		usingVolumeText = (TextView) findViewById(R.id.tv_ram_using_volume);
		appListView = (ListView) findViewById(R.id.lv_running_apps);
		speedupButton = (Button) findViewById(R.id.btn_ram_speedup);
		managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
		checkAllLayout = (LinearLayout) findViewById(R.id.ll_manager_ram);
		selectAllButton = (Button) findViewById(R.id.btn_select_all);
		largeVolumeIcon = (ImageView) findViewById(R.id.iv_ram_serplus_large_volume);
		littleVolumeIcon = (ImageView) findViewById(R.id.iv_ram_serplus_little_volume);
		completedLayout = (LinearLayout) findViewById(R.id.ll_clean_completed);
		completedText = (TextView) findViewById(R.id.tv_clean_completed);
		cleanVolumeText = (TextView) findViewById(R.id.tv_clean_volume);
		speedupButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		titleBackView.setOnClickListener(this);
		actionIcon.setOnClickListener(this);
		titleView.setText("内存加速");
		// The handler is made before the adapter, which receives it.
		messageHandler = new RamCleanupHandler(this, (byte) 0);
		appInfoList = new ArrayList<RamAppInfoBean>();
		cleanupAdapter = new RamCleanupAdapter(this, messageHandler, 1);
		appListView.setAdapter(cleanupAdapter);
		checkedIndexes = new ArrayList<Integer>();
		whiteList = new ArrayList<String>();
		popupItems = new ArrayList<String>();
		popupItems.add("忽略名单");
		popupAdapter = new PopupAdapter(this, popupItems);
		totalRam = RamUtil.getRamAmountVolume(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageManager = getPackageManager();
		// The database must be open before the white list is read from it, and the list is filled
		// before the scan starts.
		DBManager.init(this);
		WhiteListManager.queryAllAppsFromWhiteList(whiteList);
		startScan();
	}
	
	private boolean isWhiteListed(String pkg) {
		return whiteList.contains(pkg);
	}


	@SuppressLint("NewApi")
	final void killApp(int position) {
		try {
			// currentApp keeps the bean so applyKilledRam can check whether the killed app was
			// checked.
			currentApp = appInfoList.get(position);
			int pid = currentApp.runningTaskInfoId;
			int serviceId = currentApp.runningServiceInfoId;
			activityManager.killBackgroundProcesses(currentApp.packageName);
			// A value of -1 means there is no separate process to kill for that id.
			if (pid != -1) {
				android.os.Process.killProcess(pid);
			}
			if (serviceId != -1) {
				android.os.Process.killProcess(serviceId);
			}
			// Removing the row shifts every later row down by one, which is why callers walk
			// positions from the end. Any exception, including an out-of-range position, is
			// printed and leaves the list as it was.
			appInfoList.remove(position);
			cleanupAdapter.setDataList(appInfoList);
			cleanupAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adds all releasable memory of the scanned apps back to the available amount.
	void applyReleasedRam() {
		availableRam += releasableRam;
		usedRam -= releasableRam;
		// The product is computed in long before the division; for example 3 GB used of 4 GB gives
		// 300 / 4 = 75. A totalRam of zero would throw ArithmeticException.
		usedPercent = (int) (usedRam * 100L / totalRam);
		memoryProgress.setIndeterminate(false);
		memoryProgress.setProgress(usedPercent);
		usingVolumeText.setText("已用内存 : " + usedPercent + "% ("
				+ FolderUtil.formatFileSize(usedRam, 2) + ")");
		remainingVolumeText.setText("剩余 : "
				+ FolderUtil.formatFileSize(availableRam, 2));
		// The small-volume icon appears above 90 percent here, while refreshRamUsage switches at
		// 80.
		if (usedPercent > 90) {
			largeVolumeIcon.setVisibility(View.GONE);
			littleVolumeIcon.setVisibility(View.VISIBLE);
		} else {
			largeVolumeIcon.setVisibility(View.VISIBLE);
			littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	void refreshRamUsage() {
		// Reads the live figure from the system rather than adding deltas. For example a total of
		// 2048 MB with 512 MB available gives 1536 MB used and 75 percent.
		availableRam = RamUtil.getRamAvailableVolume(this);
		usedRam = totalRam - availableRam;
		usedPercent = (int) (usedRam * 100L / totalRam);
		memoryProgress.setIndeterminate(false);
		memoryProgress.setProgress(usedPercent);
		usingVolumeText.setText("已用内存 : " + usedPercent + "% ("
				+ FolderUtil.formatFileSize(usedRam, 2) + ")");
		remainingVolumeText.setText("剩余 : "
				+ FolderUtil.formatFileSize(availableRam, 2));
		if (usedPercent > 80) {
			largeVolumeIcon.setVisibility(View.GONE);
			littleVolumeIcon.setVisibility(View.VISIBLE);
		} else {
			largeVolumeIcon.setVisibility(View.VISIBLE);
			littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	// The indexes of the rows checked, ascending as case 4 builds them; a removed row moves the rest.
	void collectCheckedIndexes() {
		checkedIndexes.clear();
		for (int i = 0; i < appInfoList.size(); i++) {
			if (appInfoList.get(i).isChecked)
				checkedIndexes.add(i);
		}
	}

	void finishScanning() {
		scanning = false;
	}

	// Adds the memory of a killed app back and lowers the releasable amount shown on the button.
	void applyKilledRam() {
		// Relies on killedRam and currentApp already describing the app just killed; killApp
		// assigns currentApp.
		availableRam += killedRam;
		usedRam -= killedRam;
		usedPercent = (int) (usedRam * 100L / totalRam);
		memoryProgress.setIndeterminate(false);
		memoryProgress.setProgress(usedPercent);
		usingVolumeText.setText("已用内存 : " + usedPercent + "% ("
				+ FolderUtil.formatFileSize(usedRam, 2) + ")");
		remainingVolumeText.setText("剩余 : "
				+ FolderUtil.formatFileSize(availableRam, 2));
		// The releasable amount is only lowered for a checked app, and while it stays at zero or
		// more. Otherwise the button label keeps its previous value.
		if (currentApp.isChecked && releasableRam >= killedRam) {
			// For example 300 MB releasable and a 120 MB app killed leaves 180 MB on the label.
			releasableRam -= killedRam;
			speedupButton.setText("一键加速("
					+ FolderUtil.formatFileSize(releasableRam, 2) + ")");
		}
		if (usedPercent > 90) {
			largeVolumeIcon.setVisibility(View.GONE);
			littleVolumeIcon.setVisibility(View.VISIBLE);
		} else {
			largeVolumeIcon.setVisibility(View.VISIBLE);
			littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	// Collects the running, installed, non-whitelisted apps with their memory and traffic use.
	void scanRunningApps() {
		try {
			installedPackages = packageManager.getInstalledPackages(0);
			runningProcesses = activityManager.getRunningAppProcesses();
			// At most 200 tasks and 200 services are returned.
			runningTasks = activityManager.getRunningTasks(200);
			runningServices = activityManager.getRunningServices(200);
			int processCount = runningProcesses.size();
			int packageCount = installedPackages.size();
			int taskCount = runningTasks.size();
			int serviceCount = runningServices.size();
			appInfoList.clear();
			for (int i = 0; i < processCount; i++) {
				for (int j = 0; j < packageCount; j++) {
					// Checked inside the inner loop so that a stop takes effect within one package
					// comparison, leaving the apps collected so far in the list.
					if (stopRequested) {
						return;
					}
					ActivityManager.RunningAppProcessInfo processInfo = runningProcesses.get(i);
					PackageInfo packageInfo = installedPackages.get(j);
					String processName = processInfo.processName;
					// Only processes whose name equals a package name match, so a package's extra
					// processes named with a suffix are not listed; this app itself and
					// white-listed packages are skipped.
					if (processName.equals(packageInfo.packageName) && !isWhiteListed(processName)
							&& !processName.equals(getPackageName()) && !isWhiteListed(processName)) {
						// Download and upload byte counts are taken per uid from TrafficStats.
						int uid = processInfo.uid;
						RamAppInfoBean appInfo = new RamAppInfoBean();
						appInfo.packageName = packageInfo.packageName;
						appInfo.appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
						appInfo.appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
						appInfo.appSourceDir = packageInfo.applicationInfo.publicSourceDir;
						appInfo.downloadData = TrafficStats.getUidRxBytes(uid);
						appInfo.uploadData = TrafficStats.getUidTxBytes(uid);
						appInfo.isChecked = true;
						int[] pids = new int[10];
						pids[0] = processInfo.pid;
						long ramSize = 0;
						Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
						for (int k = 0; k < memoryInfos.length; k++) {
							// Total PSS is reported in kilobytes, so multiplying by 1024 gives
							// bytes.
							ramSize += memoryInfos[k].getTotalPss() * 1024;
						}
						appInfo.usingRam = ramSize;
						if (packageInfo.services != null) {
							appInfo.serviceCount = packageInfo.services.length;
						}
						releasableRam += ramSize;
						scannedRam += ramSize;
						// When any task's base activity belongs to this package, runningTaskInfoId
						// becomes -1 and killApp skips that killProcess call.
						for (int k = 0; k < taskCount; k++) {
							if (runningTasks.get(k).baseActivity.getPackageName().equals(processName)) {
								appInfo.runningTaskInfoId = -1;
							}
						}
						for (int k = 0; k < serviceCount; k++) {
							ActivityManager.RunningServiceInfo serviceInfo = runningServices.get(k);
							// If several services belong to the package, the last matching one's
							// pid is kept.
							if (serviceInfo.service.getPackageName().equals(processName)) {
								appInfo.runningServiceInfoId = serviceInfo.pid;
							}
						}
						appInfoList.add(appInfo);
						// Checked after the add, so the app just built stays in the list when a
						// stop arrives.
						if (stopRequested) {
							return;
						}
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void clearCleanTask() {
		cleanTask = null;
	}

	public void changPopState(View view) {
		popupShowing = !popupShowing;
		if (popupShowing) {
			// The window is built once on first open and reused on every later open.
			if (null == popupWindow) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.layout_pop_window, null);
				popupListView = (ListView) layout.findViewById(R.id.pop_list);
				popupListView.setAdapter(popupAdapter);
				popupListView.setItemsCanFocus(false);
				popupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				popupListView.setOnItemClickListener(itemClickListener);
				int popX = (int) getResources().getDimension(R.dimen.pop_x);
				int popY = (int) getResources().getDimension(R.dimen.pop_y);
				// Width and height come from the pop_x and pop_y dimensions.
				popupWindow = new PopupWindow(layout, popX, popY);
			}
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.clean_cache_cancel_btn_image));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new RamCleanupDismissListener(this));
			popupWindow.update();
			popupWindow
					.showAsDropDown(
							view,
							0,
							(int) getResources().getDimension(
									R.dimen.pop_offset_up));
		} else {
			if (null != popupWindow) {
				popupWindow.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DBManager.closeDataBase();
		// Makes a scan loop still running return at its next check.
		stopRequested = true;
		if (packageManager != null) {
			packageManager = null;
		}
		if (installedPackages != null) {
			installedPackages.clear();
			installedPackages = null;
		}
		if (runningProcesses != null) {
			runningProcesses.clear();
			runningProcesses = null;
		}
		if (runningTasks != null) {
			runningTasks.clear();
			runningTasks = null;
		}
		if (runningServices != null) {
			runningServices.clear();
			runningServices = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			// On, releasableRam is the sum of every row's memory; off, it is zero.
			releasableRam = 0;
			if (!selectAll) {
				checkedIndexes.clear();
				// For example rows of 100, 50 and 30 MB give 180 MB on the speedup button.
				for (RamAppInfoBean appInfo : appInfoList) {
					appInfo.isChecked = true;
					checkedIndexes.add(appInfoList.indexOf(appInfo));
					releasableRam += appInfo.usingRam;
				}
				selectAll = true;
				selectAllButton.setBackgroundResource(R.drawable.settings_toggle_on);
			} else {
				for (RamAppInfoBean appInfo : appInfoList) {
					appInfo.isChecked = false;
				}
				selectAll = false;
				selectAllButton.setBackgroundResource(R.drawable.close);
				checkedIndexes.clear();
			}
			speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(releasableRam, 2) + ")");
			cleanupAdapter.setDataList(appInfoList);
			cleanupAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_ram_speedup:
			// While scanning the button stops the scan; after a stop it starts a new scan; with
			// the label 完成 it closes the activity; otherwise it kills apps.
			if (scanning) {
				stopRequested = true;
				MyLog.error("RamSpeedupActivity", "---stop");
			} else {
				if (stopRequested) {
					startScan();
					MyLog.error("RamSpeedupActivity", "---rescan");
				} else {
					if (speedupButton.getText().toString()
							.equals("完成")) {
						this.finish();
						MyLog.error("RamSpeedupActivity", "---completed");
					} else {
						if (selectAll) {
							// Walking from the last row down means each removal shifts only rows
							// already handled; with three rows, positions 2, 1 and 0 are killed in
							// that order.
							lastPosition = appInfoList.size() - 1;
							for (int pos = lastPosition; pos >= 0; pos--) {
								killApp(pos);
							}
						} else {
							// Taken from the rows still checked, ascending, and walked from the end,
							// so each removal leaves the indexes still to be used pointing at the
							// same entries.
							collectCheckedIndexes();
							lastPosition = checkedIndexes.size() - 1;
							if (lastPosition >= 0) {
								for (int pos = lastPosition; pos >= 0; pos--) {
									killApp(checkedIndexes.get(pos));
								}
							} else {
								ToastUtil.showTips(this, "请选择要关闭的程序.");
							}
						}
						// After a kill nothing stays checked and select-all is off, so the next
						// press kills only rows the user checks again.
						checkedIndexes.clear();
						for (RamAppInfoBean appInfo : appInfoList) {
							appInfo.isChecked = false;
						}
						cleanupAdapter.setDataList(appInfoList);
						cleanupAdapter.notifyDataSetChanged();
						appCount = appInfoList.size();
						if (appCount > 0) {
							RamCleanupActivity.sendState(2);
						} else {
							RamCleanupActivity.sendState(3);
						}
						selectAllButton.setBackgroundResource(R.drawable.close);
						selectAll = false;
						MyLog.error("RamSpeedupActivity", "---kill");
					}
				}
			}
			break;
		case R.id.tv_title_bar_back:
			// Raising the flag makes a running scan stop before the activity closes.
			stopRequested = true;
			finish();
			break;
		case R.id.iv_title_bar_action:
			changPopState(v);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's pause and resume calls are paired with the activity's own
		// lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
