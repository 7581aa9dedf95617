/*
 * Scans the running app processes whose names match an installed package, lists those not on the
 * ignore list with their memory use, and lets the user kill the checked ones while a progress bar
 * tracks used memory. onCreate binds the views, loads the ignore list from the database and starts
 * a background scan through startScan. Static helpers take the activity as an argument, so code
 * outside the instance can drive the scan, update the counters and refresh the display. The static
 * handler carries integer statuses posted through postStatus and postMessage. The scanning and
 * stopRequested flags, together with the button text, decide what the main button does on each
 * tap.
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
import com.aldero.adapter.RamAdapter;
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
import java.util.Collections;
import java.util.List;

public class RamSpeedupActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Static, so postStatus and postMessage reach whichever activity last ran onCreate; until then
	 * both calls do nothing.
	 */
	private static RamSpeedupHandler handler = null;
	private TextView backButton = null;
	private ImageView actionIcon = null;
	private TextView titleView = null;
	Button 		speedupButton  = null;
	Button 		selectAllButton = null;
	ProgressBar usageBar 	= null;
	TextView	usingVolumeText 	= null;
	TextView	surplusVolumeText	= null;
	ListView 	appListView			= null;
	LinearLayout managerLayout		= null;
	LinearLayout checkAllLayout		= null;
	LinearLayout useInfoLayout 		= null;
	ImageView largeVolumeIcon  		= null;
	ImageView littleVolumeIcon 		= null;
	LinearLayout completedLayout	= null;
	TextView completedText			= null;
	TextView cleanVolumeText		= null;
	
	/**
	 * Records whether the popup should be showing; changPopState flips it and clearPopShown resets
	 * it.
	 */
	boolean popShown   = false;
	PopupWindow popWindow = null;
	private ListView popListView = null;
	private PopupAdapter popAdapter = null;
	private ArrayList<String>	popItems = null;
	/**
	 * Memory amounts are in bytes, because the scan multiplies kilobyte PSS values by 1024.
	 * usedRam is totalRam minus availableRam, and usagePercent is usedRam*100/totalRam; for
	 * example, 3 GiB used of 4 GiB gives 75.
	 */
	long totalRam              = 0L;
	long availableRam		   = 0L;
	long usedRam               = 0L;
	int usagePercent           = 0;
	RamAdapter ramAdapter            = null;
	ArrayList<RamAppInfoBean> appInfos       = null;
	RamAppInfoBean currentInfo       = null;
	/**
	 * Number of rows left after a kill; onClick uses it to choose which status to post.
	 */
	int remainingCount         = 0;
	ArrayList<Integer> selectedIndexes 	= null;
	int lastIndex              = 0;
	/**
	 * Starts true because every scanned row is created checked.
	 */
	boolean allSelected        = true;
	/**
	 * scannedMemory is the total found by the scan. pendingMemory is the part not yet reclaimed
	 * and is shown on the button. killedMemory is read by applyKilledMemory.
	 */
	long scannedMemory         = 0L;
	long pendingMemory         = 0L;
	long killedMemory          = 0L;
	String choice              = null;
	int itemPosition           = -1;
	ActivityManager activityManager  = null;
	PackageManager packageManager   = null;
	List<PackageInfo> installedPackages = null;
	List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
	List<ActivityManager.RunningTaskInfo> runningTasks = null;
	List<ActivityManager.RunningServiceInfo> runningServices = null;
	boolean scanning           = true;
	boolean stopRequested 	   = false;
	ArrayList<String> whiteList		= null;
	AdapterView.OnItemClickListener itemClickListener = new RamSpeedupItemClickListener(this);
	/**
	 * Non-null while a scan task exists; startScan does nothing until clearScanTask resets it.
	 */
	RamSpeedupTask scanTask = null;

	/**
	 * After this, the next changPopState call shows the popup instead of dismissing it.
	 */
	static void clearPopShown(RamSpeedupActivity activity){
		activity.popShown = false;
	}

	/**
	 * Resets the counters and the list before the task starts, so a rescan does not add to the old
	 * totals or rows. The completed panel is hidden and the button shows the stop label.
	 */
	private void startScan(){
		if(scanTask == null){
			stopRequested  = false;
			// scanning is true while the scan runs. onClick reads it as "tap means stop".
			scanning = true;
			pendingMemory  = 0;
			scannedMemory  = 0;
			appInfos.clear();
			ramAdapter.notifyDataSetChanged();
			appListView.setVisibility(View.VISIBLE);
			completedLayout.setVisibility(View.GONE);
			speedupButton.setText("停止");
			speedupButton.setBackgroundResource(R.drawable.clean_cache_cancel_btn_image);

			scanTask = new RamSpeedupTask(this, (byte) 0);
			scanTask.execute();
		}
	}

	/**
	 * Sends a message whose what field is the status. The Handler queues it for its looper's
	 * thread, so this may be called from the scan thread.
	 */
	public static void postStatus(int status){
		if (handler != null) {
			handler.sendEmptyMessage(status);
		}
	}

	static void showTips(RamSpeedupActivity activity, String tips){
		ToastUtil.showTips(activity, tips);
	}
	
	/**
	 * Packs choice into obj, position into arg1 and status into what for the handler.
	 */
	public static void postMessage(String choice, int position, int status){
		if(handler != null){
			Message msg = new Message();
			msg.obj = choice;
			msg.arg1 = position;
			msg.what = status;
			handler.sendMessage(msg);
		}
	}
	
	@SuppressLint("NewApi")
	final void killApp(int position){
		try {
			currentInfo = appInfos.get(position);
			int taskPid = currentInfo.runningTaskInfoId;
			int servicePid = currentInfo.runningServiceInfoId;
			activityManager.killBackgroundProcesses(currentInfo.packageName);
			if (taskPid != -1) {
				android.os.Process.killProcess(taskPid);
			}
			if (servicePid != -1) {
				android.os.Process.killProcess(servicePid);
			}
			appInfos.remove(position);
			ramAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Moves the memory found by the scan from the used to the available amount
	static void applyPendingMemory(RamSpeedupActivity activity){
		activity.availableRam += activity.pendingMemory;
		activity.usedRam -= activity.pendingMemory;
		// Integer division truncates; with a total of 4000 MB and 3010 MB used, the result is 75.
		activity.usagePercent = (int)(activity.usedRam * 100L / activity.totalRam);
		activity.usageBar.setIndeterminate(false);
		activity.usageBar.setProgress(activity.usagePercent);
		activity.usingVolumeText.setText("已用内存 : " + activity.usagePercent + "% (" + FolderUtil.formatFileSize(activity.usedRam, 2) + ")");
		activity.surplusVolumeText.setText("剩余 : " + FolderUtil.formatFileSize(activity.availableRam, 2));
		// Above 90 percent the little-volume icon replaces the large one; refreshRamInfo switches
		// at 80 instead.
		if(activity.usagePercent > 90){
			activity.largeVolumeIcon.setVisibility(View.GONE);
			activity.littleVolumeIcon.setVisibility(View.VISIBLE);
		}else{
			activity.largeVolumeIcon.setVisibility(View.VISIBLE);
			activity.littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the real available memory from the system rather than adjusting the counters, then
	 * redraws the bar, the texts and the icons.
	 */
	static void refreshRamInfo(RamSpeedupActivity activity){
		activity.availableRam = RamUtil.getRamAvailableVolume(activity);
		activity.usedRam = activity.totalRam - activity.availableRam;
		activity.usagePercent = (int)(activity.usedRam * 100L / activity.totalRam);
		activity.usageBar.setIndeterminate(false);
		activity.usageBar.setProgress(activity.usagePercent);
		activity.usingVolumeText.setText("已用内存 : " + activity.usagePercent + "% (" + FolderUtil.formatFileSize(activity.usedRam, 2) + ")");
		activity.surplusVolumeText.setText("剩余 : " + FolderUtil.formatFileSize(activity.availableRam, 2));
		if(activity.usagePercent > 80){
			activity.largeVolumeIcon.setVisibility(View.GONE);
			activity.littleVolumeIcon.setVisibility(View.VISIBLE);
		}else{
			activity.largeVolumeIcon.setVisibility(View.VISIBLE);
			activity.littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	// The indexes of the rows checked, ascending as case 4 builds them; a removed row moves the rest.
	static void collectSelectedIndexes(RamSpeedupActivity activity){
		activity.selectedIndexes.clear();
		for(int i=0; i<activity.appInfos.size(); i++){
			if(activity.appInfos.get(i).isChecked)
				activity.selectedIndexes.add(i);
		}
	}

	static void finishScanning(RamSpeedupActivity activity){
		// Clearing scanning turns the main button from a stop action into the kill action in onClick.
		activity.scanning = false;
	}

	// Moves the memory of a killed app from the used to the available amount
	static void applyKilledMemory(RamSpeedupActivity activity){
		activity.availableRam += activity.killedMemory;
		activity.usedRam -= activity.killedMemory;
		activity.usagePercent = (int)(activity.usedRam * 100L / activity.totalRam);
		activity.usageBar.setIndeterminate(false);
		activity.usageBar.setProgress(activity.usagePercent);
		activity.usingVolumeText.setText("已用内存 : " + activity.usagePercent + "% (" + FolderUtil.formatFileSize(activity.usedRam, 2) + ")");
		activity.surplusVolumeText.setText("剩余 : " + FolderUtil.formatFileSize(activity.availableRam, 2));
		// pendingMemory is reduced only when it covers the killed amount, so it never goes
		// negative; otherwise the button text stays as it was. For example, 300 MB pending and 120
		// MB killed leaves 180 MB on the button.
		if(activity.pendingMemory >= activity.killedMemory){
			activity.pendingMemory -= activity.killedMemory;
			activity.speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(activity.pendingMemory, 2) + ")");
		}
		if(activity.usagePercent > 90){
			activity.largeVolumeIcon.setVisibility(View.GONE);
			activity.littleVolumeIcon.setVisibility(View.VISIBLE);
		}else{
			activity.largeVolumeIcon.setVisibility(View.VISIBLE);
			activity.littleVolumeIcon.setVisibility(View.GONE);
		}
	}

	// Collects the running installed apps that are not on the white list
	static void scanRunningApps(RamSpeedupActivity activity){
		try {
			// Takes snapshots of the installed packages and the running processes, tasks and
			// services; the task and service lists are capped at 200 entries.
			activity.installedPackages = activity.packageManager.getInstalledPackages(0);
			activity.runningProcesses = activity.activityManager.getRunningAppProcesses();
			activity.runningTasks = activity.activityManager.getRunningTasks(200);
			activity.runningServices = activity.activityManager.getRunningServices(200);
			int processCount = activity.runningProcesses.size();
			int packageCount = activity.installedPackages.size();
			int taskCount = activity.runningTasks.size();
			int serviceCount = activity.runningServices.size();
			activity.appInfos.clear();
			// Compares each process with each installed package. A row is made only when the
			// process name equals a package name, is not this app and is not on the ignore list.
			// The stop flag is checked on every inner step, so a stop request returns with only
			// the rows added so far.
			for(int i=0; i<processCount; i++){
				for(int j=0; j<packageCount; j++){
					if(activity.stopRequested){
						return;
					}
					ActivityManager.RunningAppProcessInfo processInfo = activity.runningProcesses.get(i);
					PackageInfo packageInfo = activity.installedPackages.get(j);
					String processName = processInfo.processName;
					if(processName.equals(packageInfo.packageName) && !processName.equals(activity.getPackageName())){
						if(!activity.whiteList.contains(processName)){
							int uid = processInfo.uid;
							RamAppInfoBean info = new RamAppInfoBean();
							info.packageName = packageInfo.packageName;
							info.appName = activity.packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
							info.appIcon = activity.packageManager.getApplicationIcon(packageInfo.applicationInfo);
							info.appSourceDir = packageInfo.applicationInfo.publicSourceDir;
							info.downloadData = TrafficStats.getUidRxBytes(uid);
							info.uploadData = TrafficStats.getUidTxBytes(uid);
							// Rows start checked, which matches allSelected starting true.
							info.isChecked = true;
							int[] pids = new int[10];
							pids[0] = processInfo.pid;
							long memory = 0L;
							// Sums getTotalPss, which is in kilobytes, over the returned entries
							// and multiplies by 1024 to get bytes.
							Debug.MemoryInfo[] memoryInfos = activity.activityManager.getProcessMemoryInfo(pids);
							for(int k=0; k<memoryInfos.length; k++){
								memory += memoryInfos[k].getTotalPss() * 1024;
							}
							info.usingRam = memory;
							if(packageInfo.services != null){
								info.serviceCount = packageInfo.services.length;
							}
							// The same amount is added to both pendingMemory and scannedMemory.
							activity.pendingMemory += memory;
							activity.scannedMemory += memory;
							// When a running task's base activity belongs to this package, the
							// task id is set to -1, so killApp skips killProcess for it.
							for(int k=0; k<taskCount; k++){
								if(activity.runningTasks.get(k).baseActivity.getPackageName().equals(processName)){
									info.runningTaskInfoId = -1;
								}
							}
							// If several services belong to the package, the last match sets the
							// pid.
							for(int k=0; k<serviceCount; k++){
								ActivityManager.RunningServiceInfo serviceInfo = activity.runningServices.get(k);
								if(serviceInfo.service.getPackageName().equals(processName)){
									info.runningServiceInfoId = serviceInfo.pid;
								}
							}
							activity.appInfos.add(info);
						}
						if(activity.stopRequested){
							return;
						}
					}
				}
			}
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the next startScan call create a new task.
	 */
	static void clearScanTask(RamSpeedupActivity activity){
		activity.scanTask = null;
	}

	/**
	 * Each call toggles between showing and dismissing the popup. The window and its list are
	 * built once; the background, focus, outside-touch and dismiss listener are set again each
	 * time it is shown, and the window drops down below the tapped view.
	 */
	public void changPopState(View view){
		popShown = !popShown;
		if(popShown){
			if(popWindow == null){
				View popView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_window, null);
				popListView = (ListView)popView.findViewById(R.id.pop_list);
				popListView.setAdapter(popAdapter);
				popListView.setItemsCanFocus(false);
				popListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				popListView.setOnItemClickListener(itemClickListener);
				int x = (int)getResources().getDimension(R.dimen.pop_x);
				int y = (int)getResources().getDimension(R.dimen.pop_y);
				popWindow = new PopupWindow(popView, x, y);
			}
			popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.clean_cache_cancel_btn_image));
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
			popWindow.setOnDismissListener(new RamSpeedupDismissListener(this));
			popWindow.update();
			popWindow.showAsDropDown(view, 0, (int)getResources().getDimension(R.dimen.pop_offset_up));        
		}else{
			if(popWindow != null){
				popWindow.dismiss();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.btn_ram_speedup:
			// This is a state machine, and the order of the checks matters. scanning means a scan is
			// running, so the tap only requests a stop. A stopped scan starts again. The "完成" text
			// closes the screen. Any other case kills the apps.
			if(scanning){
				stopRequested = true;
				MyLog.error("RamSpeedupActivity", "---stop");
			}else if(stopRequested){
				startScan();
				MyLog.error("RamSpeedupActivity", "---rescan");
			}else if(speedupButton.getText().toString().equals("完成")){
				finish();
				MyLog.error("RamSpeedupActivity", "---completed");
			}else{
				// When everything is selected, every row is killed from the last index down to 0.
				if(allSelected){
					lastIndex = appInfos.size() - 1;
					for(int i=lastIndex; i>=0; i--){
						killApp(i);
					}
				}else{
					// Sorted ascending and walked from last to first, so positions stay valid.
					Collections.sort(selectedIndexes);
					lastIndex = selectedIndexes.size() - 1;
					if(lastIndex >= 0){
						for(int j=lastIndex; j>=0 ; j--){
							killApp(selectedIndexes.get(j).intValue());
						}
					}else{
						ToastUtil.showTips(this, "请选择要关闭的程序.");
					}
				}
				// After a kill, all checks are cleared and allSelected becomes false, so the
				// select-all toggle shows its off image.
				selectedIndexes.clear();
				for(RamAppInfoBean info : appInfos){
					info.isChecked = false;
				}
				ramAdapter.notifyDataSetChanged();
				// Posts status 2 when rows remain and 3 when the list is empty.
				remainingCount = appInfos.size();
				if(remainingCount >0){
					postStatus(2);
				}else{
					postStatus(3);
				}
				
				selectAllButton.setBackgroundResource(R.drawable.close);
				allSelected = false;
				MyLog.error("RamSpeedupActivity", "---kill");
			}
			break;
		case R.id.btn_select_all:
			// Flips between no rows checked and all rows checked. When selecting all,
			// selectedIndexes is rebuilt from each row's position.
			if(allSelected){
				selectAllButton.setBackgroundResource(R.drawable.close);
				selectedIndexes.clear();
				allSelected = false;
				for(RamAppInfoBean info : appInfos){
					info.isChecked = false;
				}
			}else{
				selectedIndexes.clear();
				for(RamAppInfoBean info : appInfos){
					info.isChecked = true;
					selectedIndexes.add(appInfos.indexOf(info));
				}
				allSelected = true;
				selectAllButton.setBackgroundResource(R.drawable.settings_toggle_on);
			}
			ramAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_title_bar_back:
			// Setting the stop flag makes a running scan loop return at its next check.
			stopRequested = true;
			finish();
			break;
		case R.id.iv_title_bar_action:
			changPopState(v);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ram_speedup);
		backButton	= (TextView)findViewById(R.id.tv_title_bar_back);
		actionIcon  = (ImageView)findViewById(R.id.iv_title_bar_action);
		actionIcon.setVisibility(View.VISIBLE);
		titleView   = (TextView)findViewById(R.id.tv_title_bar_title);
		
		useInfoLayout = (LinearLayout)findViewById(R.id.ll_ram_use_info);
		usageBar    = (ProgressBar)findViewById(R.id.pb_ram_use_status);
		surplusVolumeText = (TextView)findViewById(R.id.tv_ram_serplus_volume);
		usingVolumeText   = (TextView)findViewById(R.id.tv_ram_using_volume);
		appListView = (ListView)findViewById(R.id.lv_running_apps);
		speedupButton = (Button)findViewById(R.id.btn_ram_speedup);
		managerLayout	= (LinearLayout)findViewById(R.id.ll_manager);
		checkAllLayout	= (LinearLayout)findViewById(R.id.ll_manager_ram);
		selectAllButton = (Button)findViewById(R.id.btn_select_all);
		largeVolumeIcon = (ImageView)findViewById(R.id.iv_ram_serplus_large_volume);
		littleVolumeIcon = (ImageView)findViewById(R.id.iv_ram_serplus_little_volume);
		completedLayout = (LinearLayout)findViewById(R.id.ll_clean_completed);
		completedText   = (TextView)findViewById(R.id.tv_clean_completed);
		cleanVolumeText   = (TextView)findViewById(R.id.tv_clean_volume);
		
		speedupButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionIcon.setOnClickListener(this);
		
		titleView.setText("内存加速");
		handler = new RamSpeedupHandler(this, (byte) 0);
		appInfos = new ArrayList<RamAppInfoBean>();
		ramAdapter = new RamAdapter(this, appInfos, handler, 1);
		appListView.setAdapter(ramAdapter);
		selectedIndexes = new ArrayList<Integer>();
		whiteList		= new ArrayList<String>();
		
		popItems = new ArrayList<String>();
		popItems.add("忽略名单");
		popAdapter = new PopupAdapter(this, popItems);
		totalRam = RamUtil.getRamAmountVolume(this);
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getPackageManager();
		DBManager.init(this);
		WhiteListManager.queryAllAppsFromWhiteList(whiteList);
		startScan();
	}
	
	@Override  
	protected void onDestroy() {  
		super.onDestroy();
		DBManager.closeDataBase();
        stopRequested  = true;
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
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
