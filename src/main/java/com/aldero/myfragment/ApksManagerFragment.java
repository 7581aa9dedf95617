/*
 * Scans the SD card for APK files in a background task, sorts them into an installed group at
 * index 0 and an uninstalled group at index 1, and lets the user tick, delete or reinstall them
 * from an expandable list. The static UiHandler is the hub: the folder scan is handed it with the
 * size and progress codes, the adapter with the tick code, and the fragment posts its own clean
 * results to it. A scan must start through readSDApks, which clears the stop flag first. Each
 * deletion goes through countStorageVolume, which keeps the remaining, selected and deleted totals
 * in step and queues a label refresh.
 */
package com.aldero.myfragment;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.adapter.ApksManagerExpandAdapter;
import com.aldero.bean.AppInfoBean;
import com.aldero.bean.GroupApkInfo;
import com.aldero.callback.OnApkInstallListener;
import com.aldero.constants.AppData;
import com.aldero.util.ApkUtil;
import com.aldero.util.CleanTrashUtil;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.aldero.util.SDCardUtil;
import com.aldero.util.ToastUtil;
import com.dradelin.cleaner.AppsManagerActivity;
import com.shouji.quanmian.uzp.R;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the click listener for its two buttons and OnApkInstallListener, so
 * ApkUtil.installPackage can report a finished install back with the row positions it was given.
 */
public class ApksManagerFragment extends Fragment implements View.OnClickListener, OnApkInstallListener {

	private static final String TAG = "TestFragment";
	/**
	 * Set in onAttach by casting the host; it stays null if the host is not an
	 * AppsManagerActivity, and initDatas reads it right after, in onCreate.
	 */
	AppsManagerActivity activity = null;
	private View view;
	private ExpandableListView elvApks = null;
	ApksManagerExpandAdapter elApksAdapter = null;
	/**
	 * Holds exactly two groups, set up in initDatas: index 0 for installed packages and index 1
	 * for uninstalled ones; every handler case and delete path addresses them by these indexes.
	 */
	ArrayList<GroupApkInfo> groupApkInfos = null;
	private GroupApkInfo groupInstalled = null, groupUninstall = null;
	Button btnDeleteApks  = null, btnSelectAll = null;
	ProgressBar pbScanningApks  = null, pbScanning = null;
	TextView tvScanningProgress, tvScanningCompleted = null;
	LinearLayout llManager = null;
	int scanningProgress = 0;
	
	/**
	 * Passed to the folder scan; START_READ_APKS starts a scan only while this list is empty.
	 */
	ArrayList<AppInfoBean> availableCleanAppList = null;
	/**
	 * Package names of installed non-system apps, rebuilt by getAppInfoList before each folder
	 * scan and handed to it alongside the groups.
	 */
	ArrayList<AppInfoBean> installedAppsList = null;
	/**
	 * Backing lists of the two groups; sdAppAmount is recomputed from their combined size after a
	 * scan and on each tick change.
	 */
	ArrayList<AppInfoBean> childInstalledAppsList = null, childUninstalledAppsList = null;
	AppInfoBean appInfoBean = null;
	
	/**
	 * apkAmountVolume is the total size of the listed APKs, built up by REFURBISH_APKS_LIST
	 * messages and lowered by countStorageVolume; selectApkVolume is the size of the ticked ones
	 * and feeds the clean button label.
	 */
	long sdAmountVolume = 0, apkAmountVolume = 0, selectApkVolume = 0, currentSelectApkVolume = 0/** 每次选中的存储大小**/;
	/**
	 * sdAppAmount counts the APKs still listed and selectApkAmount the ticked ones; deleteApks
	 * refuses to run while selectApkAmount is zero.
	 */
	int sdAppAmount  = 0, selectApkAmount = 0;
	/**
	 * Running totals of what has been deleted, added to by countStorageVolume and shown in the
	 * clean tips.
	 */
	long deleteApkVolume = 0; 
	int deleteApkAmount = 0;
	
	/**
	 * Non-null only while a scan task runs, which lets readSDApks skip a second start;
	 * onPostExecute sets it back to null.
	 */
	ReadSdApkList readSdApkList = null;
	/**
	 * Tick state from the last REFURBISH_SELECT_APKS_LIST message: the string 0 means unticked,
	 * any other value ticked.
	 */
	String selectStatus = null;
	int selectPosition = -1, groupPosition = -1/**当前选择的group 和 child 的下标**/; 
	/** 已安装和未安装两组中选中的child下标**/
	ArrayList<Integer> childInstalledPositionList = null, childUninstalledPositionList = null;
	/**
	 * Last-index counters for the backward delete loops in deleteApks.
	 */
	private int selectChildRemainAmount = 0, selectChildCacheAmount = 0;
	//全选标识
	boolean isSelectAll = false;
	
	//获取PackageManager
	private PackageManager pm = null;
	/**
	 * Full package list from the last getAppInfoList call, emptied and dropped in release.
	 */
	private List<PackageInfo> pkginfolist = null;
	//文件夹工具,与本地垃圾扫描类
	FolderUtil folder = null;
	/**
	 * Message codes handled by UiHandler; code 0 carries an APK size in arg1, and code 3 a
	 * progress value in arg1 with the scanned path in obj.
	 */
	public static final int REFURBISH_APKS_LIST = 0;
	private static final int REFURBISH_NO_APKS = 1, REFURBISH_SCANNING_APKS_FINISH = 2, REFURBISH_SCANNING_APKS_PROGRESS = 3;
	public static final int REFURBISH_SELECT_APKS_LIST = 4;//刷新选中的group下标和child下标
	/**
	 * Both carry the child position in arg1 and the group index in arg2.
	 */
	public static final int REFURBISH_DIALOG_CLEAN_ITEM_CLICK = 5, REFURBISH_DIALOG_REINSTALL_ITEM_CLICK = 6;
	/**
	 * START_READ_APKS has no arguments; REFURBISH_AFTER_CLEAN_PART is sent once per deleted file
	 * and REFURBISH_AFTER_CLEAN_SELECT once at the end of a batch.
	 */
	public static final int START_READ_APKS = 7, REFURBISH_NO_SELECT_TIPS = 8, REFURBISH_AFTER_CLEAN_PART = 9, REFURBISH_AFTER_CLEAN_SELECT = 10;
	/** 扫描停止标记 **/
	private boolean isStopScanning = true;
	/** 所在tab的下标 **/
	public static final int tabIndex = 1;

	/**
	 * Static so the static sendMessage overloads can reach it; each initDatas call replaces it
	 * with a handler bound to the newest fragment, and it is null until the first one.
	 */
	static UiHandler uiHandler = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Takes no arguments; all state is built later in onCreate.
	 */
	public static ApksManagerFragment newInstance() {
		ApksManagerFragment fragment = new ApksManagerFragment();
		return fragment;
	}

	/**
	 * Runs before onCreate, so the cast host is ready when initDatas asks it for the
	 * PackageManager; a failed cast is caught and logged, leaving activity null.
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

	/**
	 * Builds data, handler and adapter before any view exists, so onCreateView can bind an adapter
	 * that is already set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.showLog(TAG, "TestFragment-----onCreate");
		initDatas();
	}
	/**
	 * Inflates the layout, finds its widgets and binds the adapter built in onCreate; a recreated
	 * view gets the same adapter and lists, so earlier scan results stay shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.showLog(TAG, "TestFragment-----onCreateView");
		view = inflater.inflate(R.layout.fragment_clean_expend_common, container, false);
		elvApks = (ExpandableListView) view.findViewById(R.id.elv_apks);
		pbScanningApks = (ProgressBar) view.findViewById(R.id.pb_scanning_apks);
		pbScanning = (ProgressBar) view.findViewById(R.id.pb_scanning);
		tvScanningProgress = (TextView) view.findViewById(R.id.tv_scanning_progress);
		tvScanningCompleted = (TextView) view.findViewById(R.id.tv_scanning_completed);
		llManager = (LinearLayout) view.findViewById(R.id.ll_manager);
		btnDeleteApks = (Button) view.findViewById(R.id.btn_delete_apks);
		btnSelectAll = (Button) view.findViewById(R.id.btn_select_all);
		
		initViewListener();
		elvApks.setAdapter(elApksAdapter);
		return view;
	}
	
	/**
	 * Needs activity, so it must run after onAttach. The handler is created first because the
	 * adapter is given it; the groups are added in fixed order, installed at 0 and uninstalled at
	 * 1.
	 */
	private void initDatas(){
		uiHandler = new UiHandler(this);
		pm = activity.getPackageManager();
		folder = new FolderUtil(activity);
		sdAmountVolume = SDCardUtil.getSdAmountVolume();
		availableCleanAppList = new ArrayList<AppInfoBean>();
		installedAppsList = new ArrayList<AppInfoBean>();
		childInstalledAppsList = new ArrayList<AppInfoBean>();
		childUninstalledAppsList = new ArrayList<AppInfoBean>();
		groupApkInfos = new ArrayList<GroupApkInfo>();
		groupInstalled = new GroupApkInfo("已安装", childInstalledAppsList);
		groupUninstall = new GroupApkInfo("未安装", childUninstalledAppsList);
		groupApkInfos.add(0, groupInstalled);
		groupApkInfos.add(1, groupUninstall);
		// The adapter receives the handler together with the REFURBISH_SELECT_APKS_LIST code for
		// tick messages.
		elApksAdapter = new ApksManagerExpandAdapter(activity, groupApkInfos, uiHandler, REFURBISH_SELECT_APKS_LIST);
		childInstalledPositionList = new ArrayList<Integer>();
		childUninstalledPositionList = new ArrayList<Integer>();
		
	}
	
	private void initViewListener(){
		btnDeleteApks.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
	}

	/**
	 * 将本类的数据传递到handler中处理
	 */
	@SuppressLint("HandlerLeak")
	static class UiHandler extends Handler {
		/**
		 * Strong reference to the fragment, whose fields every case below reads and writes
		 * directly.
		 */
		final ApksManagerFragment owner;

		/**
		 * The no-argument Handler constructor binds to the Looper of the creating thread, so
		 * handleMessage runs on the thread that ran onCreate even when the scan posts messages.
		 */
		UiHandler(ApksManagerFragment owner) {
			super();
			this.owner = owner;
		}

		/**
		 * Messages are handled one at a time in the order sent, so a message queued from inside a
		 * case runs only after that case returns.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 is an int, so one message can add at most Integer.MAX_VALUE bytes; sizes 1000
			// and 2500 in two messages give a total of 3500.
			case REFURBISH_APKS_LIST:
				//根据当前消息，累加安装包大小
				owner.apkAmountVolume += msg.arg1;
				break;
			// Sent by onPostExecute when both groups are empty; the count check repeats that test
			// before writing the zero text.
			case REFURBISH_NO_APKS:
				//刷新应用列表
				owner.btnDeleteApks.setBackgroundResource(R.drawable.clean_cache_normal_btn_image);
				owner.elApksAdapter.notifyDataSetChanged();
				owner.pbScanningApks.setVisibility(View.GONE);
				owner.pbScanning.setVisibility(View.GONE);
				owner.btnSelectAll.setVisibility(View.GONE);
				//若安装包数量为0, 提示数量为0
				if(owner.sdAppAmount <= 0)
				{
					owner.tvScanningProgress.setVisibility(View.GONE);
					owner.tvScanningCompleted.setText("安装包数量: 0");
				}
				break;
			// Also sent by onApkInstallSuccess after a row moves groups, so besides the totals it
			// rebuilds the ticked index lists, selected size and count from each row's isChecked
			// flag instead of keeping the old indexes.
			case REFURBISH_SCANNING_APKS_FINISH:
				//扫描完成, 显示安装包数量和占用大小
				owner.btnDeleteApks.setBackgroundResource(R.drawable.clean_cache_normal_btn_image);
				owner.btnDeleteApks.setTextColor(owner.activity.getResources().getColor(R.color.white));
				owner.elApksAdapter.notifyDataSetChanged();
				owner.llManager.setVisibility(View.VISIBLE);
				owner.pbScanningApks.setVisibility(View.GONE);
				owner.pbScanning.setVisibility(View.GONE);
				owner.tvScanningProgress.setVisibility(View.GONE);
				owner.btnSelectAll.setVisibility(View.VISIBLE);
				owner.tvScanningCompleted.setText("安装包数量: " + owner.sdAppAmount + "  占用: " + FolderUtil.formatFileSize(owner.apkAmountVolume, 2));
				//整合已选择文件个数大小
				owner.childInstalledPositionList.clear();
				owner.childUninstalledPositionList.clear();
				owner.selectApkVolume = 0;
				owner.selectApkAmount = 0;
				for (AppInfoBean appInfo : owner.groupApkInfos.get(0).getGroupChild())
				{
					//若选中, 则将下标和相应的缓存添加过来
					if(appInfo.isChecked)
					{
						owner.childInstalledPositionList.add(owner.groupApkInfos.get(0).getGroupChild().indexOf(appInfo));
						owner.selectApkVolume += appInfo.appSize;
						owner.selectApkAmount++;
					}
				}
				//未安装
				for (AppInfoBean appInfo : owner.groupApkInfos.get(1).getGroupChild())
				{
					//若选中, 则将下标和相应的缓存添加过来
					if(appInfo.isChecked)
					{
						owner.childUninstalledPositionList.add(owner.groupApkInfos.get(1).getGroupChild().indexOf(appInfo));
						owner.selectApkVolume += appInfo.appSize;
						owner.selectApkAmount++;
					}
				}
				// Example: two ticked files of 1 MB and 2 MB put the formatted 3 MB in brackets on
				// the label; with none ticked the plain label is used.
				if(owner.selectApkAmount > 0)
				{
					owner.btnDeleteApks.setText("一健清理 (" + FolderUtil.formatFileSize(owner.selectApkVolume, 2) + ")");
				}else
				{
					owner.btnDeleteApks.setText("一健清理");
				}
				break;
			case REFURBISH_SCANNING_APKS_PROGRESS:
				//设置扫描进度条， 并提示正在扫描的路径名称
				owner.scanningProgress = msg.arg1;
				// obj must be the String path, or this cast throws.
				String scanningFilePath = (String) msg.obj;
				//扫描进度
				owner.pbScanningApks.setProgress(owner.scanningProgress);
				//当前文件路径
				owner.tvScanningProgress.setText("正在扫描 : " + scanningFilePath);
				break;
			// arg1 is the child index, arg2 the group index and obj the tick state. The contains
			// checks below ignore a repeated tick or untick of the same row, so its size is never
			// counted twice.
			case REFURBISH_SELECT_APKS_LIST:
				
				//展示勾选的安装包的大小
				owner.selectStatus = (String) msg.obj;
				owner.selectPosition = msg.arg1;
				owner.groupPosition = msg.arg2;
				// The row is read before branching so its size is known for both adding and
				// subtracting.
				owner.appInfoBean = owner.groupApkInfos.get(owner.groupPosition).getChild(owner.selectPosition);
				owner.currentSelectApkVolume = owner.appInfoBean.appSize;
				MyLog.error(TAG, "---selectPosition = "+owner.selectPosition+" , groupPosition = "+owner.groupPosition);
				MyLog.error(TAG, "---currentSelectApkVolume = "+owner.currentSelectApkVolume+" , selectApkVolume = "+owner.selectApkVolume);
				//若selectStatus为 0  代表未选中,
				//此时, 需要从集合中移除相应的下标
				//否则, 勾选了, 需要将添加到相应的集合中
				if(owner.selectStatus.equals("0"))
				{
					//获取选中的group中的child, 如果child的下标包含勾选的下标就进行移除, 否则不做处理
					if(owner.groupPosition == 0)
					{
						if(owner.childInstalledPositionList.contains(owner.selectPosition))
						{
							MyLog.showLog(TAG, "---currentSelectApkVolume = "+owner.currentSelectApkVolume+" , selectApkVolume = "+owner.selectApkVolume);
							// The Integer cast selects List.remove(Object), which removes the
							// value selectPosition; remove(int) would drop whatever entry sits at
							// that index.
							owner.childInstalledPositionList.remove((Integer)owner.selectPosition);
							// Subtracts only when the total covers the size, so the total never
							// goes negative: with 5000 selected, unticking a 2000 row leaves 3000,
							// while with 1000 selected it stays 1000.
							if(owner.selectApkVolume >= owner.currentSelectApkVolume)
							{
								owner.selectApkVolume = owner.selectApkVolume - owner.currentSelectApkVolume;
							}
						}
					}else
					{
						if(owner.groupPosition == 1)
						{
							if(owner.childUninstalledPositionList.contains(owner.selectPosition))
							{
								MyLog.error(TAG, "---currentSelectApkVolume = "+owner.currentSelectApkVolume+" , selectApkVolume = "+owner.selectApkVolume);
								owner.childUninstalledPositionList.remove((Integer)owner.selectPosition);
								if(owner.selectApkVolume >= owner.currentSelectApkVolume)
								{
									owner.selectApkVolume = owner.selectApkVolume - owner.currentSelectApkVolume;
								}
							}
						}
					}
				}else{
					//此时, 为勾选, 就进行添加
					if(owner.groupPosition == 0)
					{
						if(!owner.childInstalledPositionList.contains(owner.selectPosition))
						{
							MyLog.error(TAG, "---currentSelectApkVolume = "+owner.currentSelectApkVolume+" , selectApkVolume = "+owner.selectApkVolume);
							owner.childInstalledPositionList.add(owner.selectPosition);
							owner.selectApkVolume += owner.currentSelectApkVolume;
						}
					}else
					{
						if(owner.groupPosition == 1)
						{
							if(!owner.childUninstalledPositionList.contains(owner.selectPosition))
							{
								MyLog.error(TAG, "---currentSelectApkVolume = "+owner.currentSelectApkVolume+" , selectApkVolume = "+owner.selectApkVolume);
								owner.childUninstalledPositionList.add(owner.selectPosition);
								owner.selectApkVolume += owner.currentSelectApkVolume;
							}
						}
					}
				}
				//统计已选中个数和安装包总数
				owner.selectApkAmount =  owner.childUninstalledPositionList.size() +  owner.childInstalledPositionList.size();
				// Recounted from the backing lists so the select-all test compares against the
				// current number of rows.
				owner.sdAppAmount =  owner.childInstalledAppsList.size() +  owner.childUninstalledAppsList.size();
				if(owner.selectApkAmount > 0)
				{
					owner.btnDeleteApks.setText("一健清理 (" + FolderUtil.formatFileSize(owner.selectApkVolume, 2) + ")");
				}else
				{
					owner.btnDeleteApks.setText("一健清理");
				}
				// When every row is ticked, the toggle shows on and isSelectAll is set, which
				// makes deleteApks take its delete-everything branch; 3 of 3 ticked turns it on, 2
				// of 3 turns it off.
				if(owner.selectApkAmount == owner.sdAppAmount)
				{
					owner.btnSelectAll.setBackgroundResource(R.drawable.settings_toggle_on);
					owner.isSelectAll = true;
				}else
				{
					owner.btnSelectAll.setBackgroundResource(R.drawable.close);
					owner.isSelectAll = false;
				}
				break;
			// Single-row delete from the item dialog; if the file delete fails, nothing in the
			// list or totals changes.
			case REFURBISH_DIALOG_CLEAN_ITEM_CLICK:
				
				owner.groupPosition = msg.arg2;
				owner.selectPosition = msg.arg1;
				owner.appInfoBean = owner.groupApkInfos.get(owner.groupPosition).getChild(owner.selectPosition);
				/**
				 * 这里需要进行手动删除 , 并提示删除大小
				 */
				if(FileUtil.deleteFile(AppData.sdCardDir + owner.appInfoBean.appSourceDir))
				{
					//注意， 勾选的时候也需要扣减已勾选的大小
					if(owner.appInfoBean.isChecked)
					{
						// countStorageVolume lowers the selected size only for a ticked row and
						// queues REFURBISH_AFTER_CLEAN_PART, which runs after this case, once the
						// row is already removed.
						owner.countStorageVolume(owner.appInfoBean.appSize, true);
					}else
					{
						owner.countStorageVolume(owner.appInfoBean.appSize, false);
					}
					// deleteApkVolume is cleared only by REFURBISH_AFTER_CLEAN_SELECT, so this tip
					// shows the total of all single deletions since the last batch clean; only this
					// file's size is recorded.
					CleanTrashUtil.updateCleannedTrashVolume(owner.appInfoBean.appSize);
					owner.showTips("清理了"+owner.deleteApkAmount+"个安装包, 共为您节省空间"+FolderUtil.formatFileSize(owner.deleteApkVolume, 2));
					
					
					//删除item
					owner.groupApkInfos.get(owner.groupPosition).remove(owner.appInfoBean);
					// The rows after it moved up: rebuild the selected indexes from the items still
					// checked, as REFURBISH_SCANNING_APKS_FINISH does.
					owner.childInstalledPositionList.clear();
					owner.childUninstalledPositionList.clear();
					for (AppInfoBean appInfo : owner.groupApkInfos.get(0).getGroupChild())
					{
						if(appInfo.isChecked)
						{
							owner.childInstalledPositionList.add(owner.groupApkInfos.get(0).getGroupChild().indexOf(appInfo));
						}
					}
					for (AppInfoBean appInfo : owner.groupApkInfos.get(1).getGroupChild())
					{
						if(appInfo.isChecked)
						{
							owner.childUninstalledPositionList.add(owner.groupApkInfos.get(1).getGroupChild().indexOf(appInfo));
						}
					}
					owner.selectApkAmount = owner.childInstalledPositionList.size() + owner.childUninstalledPositionList.size();
					owner.elApksAdapter.notifyDataSetChanged();
				}
			break;
			// Starts an install of the file with this fragment as listener, so a success comes
			// back to onApkInstallSuccess with these positions.
			case REFURBISH_DIALOG_REINSTALL_ITEM_CLICK:
				owner.groupPosition = msg.arg2;
				owner.selectPosition = msg.arg1;
				owner.appInfoBean = owner.groupApkInfos.get(owner.groupPosition).getChild(owner.selectPosition);
				ApkUtil.installPackage(owner.activity, owner.appInfoBean.packageName, AppData.sdCardDir + owner.appInfoBean.appSourceDir, owner, owner.selectPosition, owner.groupPosition);
				break;
			// Skips the scan when results already exist; readSDApks also skips while a scan is
			// running.
			case START_READ_APKS:
				if(owner.availableCleanAppList.size() <= 0)
				{
					owner.readSDApks();
				}
				break;
			case REFURBISH_NO_SELECT_TIPS:
				owner.showTips("请先选择需要删除的安装包.");
				break;
			//一键清理 或者 垃圾清理完成的时候
			case REFURBISH_AFTER_CLEAN_PART:
				//删除成功后, 判断剩余安装包数量是否为0
				if(owner.sdAppAmount <= 0){
					// 当前剩余安装包数量为0
					owner.tvScanningCompleted.setText("清理了"+owner.deleteApkAmount+"个安装包, 共为您节省空间"+FolderUtil.formatFileSize(owner.deleteApkVolume, 2));
					owner.btnDeleteApks.setText("完成");
				}else{
					// Shows the remaining count and size already lowered by countStorageVolume;
					// during a batch these messages run only after deleteApks returns, so each one
					// shows the final totals.
					owner.tvScanningCompleted.setText("安装包数量: " + owner.sdAppAmount + "  占用: " + FolderUtil.formatFileSize(owner.apkAmountVolume, 2));
					// The label here follows the selected size, not the selected count.
					if(owner.selectApkVolume > 0)
					{
						owner.btnDeleteApks.setText("一健清理 (" + FolderUtil.formatFileSize(owner.selectApkVolume, 2) + ")");
					}else
					{
						owner.btnDeleteApks.setText("一健清理");
					}
				}
				//刷新数据
				owner.elApksAdapter.notifyDataSetChanged();
				break;
			// Sent last by deleteApks, so it runs after every AFTER_CLEAN_PART of the batch. The
			// tip is shown before the counters are zeroed so it reports the batch: deleting files
			// of 4 MB and 6 MB records and reports 10 MB in 2 packages, then both counters return
			// to 0.
			case REFURBISH_AFTER_CLEAN_SELECT:
				owner.elApksAdapter.notifyDataSetChanged();
				CleanTrashUtil.updateCleannedTrashVolume(owner.deleteApkVolume);
				owner.showTips("清理了"+owner.deleteApkAmount+"个安装包, 共为您节省空间"+FolderUtil.formatFileSize(owner.deleteApkVolume, 2));
				owner.deleteApkVolume = owner.deleteApkAmount = 0;
				owner.selectApkAmount = 0;
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyLog.showLog(TAG, "TestFragment---onDestroy");
		release();
	}
	
	/**
	 * The stop flag ends the package loop in getAppInfoList and is passed on to the folder scanner
	 * through setStopScanning.
	 */
	private void release() {
		setStopScanning(true);
		if(pm != null)
		{
			pm = null;
		}
		if(pkginfolist != null)
		{
			pkginfolist.clear();
			pkginfolist = null;
		}
	}

	/**
	 * 删除选中的安装包
	 */
	 final void deleteApks()
	{
			// Both counters start again, so the tip counts only this batch.
			deleteApkVolume = deleteApkAmount = 0;
			// Runs on the handler's thread through postDeleteApks. In this branch positions are
			// sorted ascending and deleted from the highest index down, so rows still waiting keep
			// lower indexes than any row already removed: for ticked rows 1 and 4, row 4 is
			// deleted before row 1.
			if(!isSelectAll)
			{
				/**
				 * 未全选时, 按选中的下标从后往前删除
				 * 没有选中的安装包则显示提示
				 */
				if(selectApkAmount > 0)
				{
					Collections.sort(childInstalledPositionList);
					selectChildCacheAmount = childInstalledPositionList.size() - 1;
					for (int i = selectChildCacheAmount; i >= 0; i--) 
					{
						deleteApkByPosition(childInstalledPositionList.get(i), 0);
					}
					Collections.sort(childUninstalledPositionList);
					selectChildRemainAmount = childUninstalledPositionList.size() - 1;
					for (int i = selectChildRemainAmount; i >= 0; i--)
					{
						deleteApkByPosition(childUninstalledPositionList.get(i), 1);
					}
				}else
				{
					// The counters were zeroed above, so an empty selection leaves no stale totals
					// behind the tip.
					sendMessage(REFURBISH_NO_SELECT_TIPS); 
					return;
				}
			}else
			{
				//处理全选的清理
				if(selectApkAmount > 0)
				{
					// With select-all on, every row of each group is deleted by index, last to
					// first, whatever its isChecked flag; the selectApkAmount check still guards
					// an empty selection.
					selectChildRemainAmount = groupApkInfos.get(0).getGroupChild().size() - 1;
					for (int i = selectChildRemainAmount; i >= 0; i--) 
					{
						deleteApkByPosition(i, 0);
					}
					selectChildCacheAmount = groupApkInfos.get(1).getGroupChild().size() - 1;
					for (int i = selectChildCacheAmount; i >= 0; i--) 
					{
						deleteApkByPosition(i, 1);
					}
				}else
				{
					sendMessage(REFURBISH_NO_SELECT_TIPS); 
					return;
				}
			}
			// Rows whose file delete failed are still listed; they are unticked and the index
			// lists emptied, so the next selection starts from nothing.
			childInstalledPositionList.clear();
			childUninstalledPositionList.clear();
			for (AppInfoBean appChildBean : groupApkInfos.get(0).getGroupChild()) 
			{
				appChildBean.isChecked = false;
			}
			for (AppInfoBean appChildBean : groupApkInfos.get(1).getGroupChild()) 
			{
				appChildBean.isChecked = false;
			}
			sendMessage(REFURBISH_AFTER_CLEAN_SELECT);
	}
	 
	private void postDeleteApks()
	{
		// File deletion runs on the main thread, after the tap, so the lists and counters that the
		// adapter and the handler read change on that thread alone; a second tap waits its turn.
		uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				deleteApks();
			}
		});
	}
	
	/**-------------------------  统计   --------------------------**/
	/**
	 * 扣减剩余安装包的数量和大小, 累加已删除的数量和大小
	 * @param fileVolume
	 * @param isSelect
	 */
	final void countStorageVolume(long fileVolume, boolean isSelect)
	{
		// Called once per deleted file. Example: with 10 MB listed and 4 MB ticked, deleting a
		// ticked 3 MB file leaves 7 MB listed and 1 MB ticked, adds 3 MB and one file to the
		// deleted totals, and lowers the count by one.
		sdAppAmount--;
		apkAmountVolume -= fileVolume;
		if(isSelect)
		{
			selectApkVolume -= fileVolume;
		}
		deleteApkVolume += fileVolume;
		deleteApkAmount++;
		// Queued, so the labels refresh after the current handler work ends.
		sendMessage(REFURBISH_AFTER_CLEAN_PART);
	}
	
	/**
	 * The size is read before deleting so it is still at hand after the row goes. On success the
	 * row is removed and counted as selected; any exception is caught and logged, so the caller's
	 * loop moves on to the next position.
	 */
	private void deleteApkByPosition(int position, int groupPosition)
	{
		try {
			appInfoBean = groupApkInfos.get(groupPosition).getChild(position);
			long appSize = appInfoBean.appSize;
			if(FileUtil.deleteFile(AppData.sdCardDir + appInfoBean.appSourceDir))
			{
				groupApkInfos.get(groupPosition).remove(appInfoBean);
				countStorageVolume(appSize, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.error(TAG, "---position : " + position + ",  list size = " + availableCleanAppList.size());
	}

	
	
	/**							end 									**/
	
	
	/**
	 * 开始读取 sdcard中的apk文件
	 */
	final void readSDApks() 
	{
		// A running task is left alone. The stop flag is cleared before execute because
		// getAppInfoList's loop runs only while that flag is false, and it starts out true.
		if (readSdApkList == null) 
		{
			setStopScanning(false);
			readSdApkList = new ReadSdApkList(this);
			readSdApkList.execute();
		}
	}
	
	/**
	 * 后台扫描sdcard中的apk文件
	 */
	static class ReadSdApkList extends AsyncTask<Void, Void, ArrayList<AppInfoBean>> 
	{
		/**
		 * Held for the task's whole run; onPostExecute writes the results back through it.
		 */
		final ApksManagerFragment owner;

		ReadSdApkList(ApksManagerFragment owner) {
			super();
			this.owner = owner;
		}

		/**
		 * Runs off the main thread and does nothing when FileUtil.isSdRun() is false. The
		 * installed-package list is built first because the folder scan receives it with both
		 * groups, the handler and the size and progress codes. Returns null every time;
		 * onPostExecute reads the fields instead.
		 */
		@Override
		protected ArrayList<AppInfoBean> doInBackground(Void... params)
		{
			//集中读取apk文件
			if (FileUtil.isSdRun()) 
			{
				//1 先读取已安装应用列表
				owner.getAppInfoList(owner.installedAppsList);
				owner.folder.readApksFolder(AppData.sdCardDir, ".apk", owner.groupApkInfos, owner.availableCleanAppList, owner.installedAppsList, true, uiHandler, REFURBISH_APKS_LIST, REFURBISH_SCANNING_APKS_PROGRESS, owner.sdAmountVolume);
			}
			return null;
		}
		
		/**
		 * Runs on the main thread. Clearing readSdApkList lets a later readSDApks start again, the
		 * combined count picks the empty or finished message, and the stop flag is set so the
		 * folder scanner is told to halt.
		 */
		@Override
		protected void onPostExecute(ArrayList<AppInfoBean> result) {
			super.onPostExecute(result);
			if (owner.readSdApkList != null) 
			{
				owner.readSdApkList = null;
				//在扫描完成后进行计算
				owner.sdAppAmount = owner.childInstalledAppsList.size() + owner.childUninstalledAppsList.size();
				if(owner.sdAppAmount <= 0)
				{// 代表sdcard中apk数量为0
					uiHandler.sendEmptyMessage(REFURBISH_NO_APKS);
				}else
				{
					uiHandler.sendEmptyMessage(REFURBISH_SCANNING_APKS_FINISH);
				}
				owner.setStopScanning(true);
			}
		}
		
	}
	
	/**
	 * The three overloads do nothing while uiHandler is null, before the first onCreate, and
	 * otherwise reach the handler of the most recently created fragment.
	 */
	public static void sendMessage(int msgWhat)
	{
		if (uiHandler != null )
	    {
			uiHandler.sendEmptyMessage(msgWhat);
	    }
	}
	
	/**
	 * 自定义类型
	 * @param obj
	 * @param arg1
	 * @param msgWhat
	 */
	 public static void sendMessage(String obj, int arg1, int msgWhat)
	 {
		 if (uiHandler != null )
		    {
			 	Message msg = new Message();
			 	msg.obj = obj;
			    msg.arg1 = arg1;
			    msg.what = msgWhat;
			    uiHandler.sendMessage(msg);
		    }
	 }
	 
	 /**
	  * arg1 and arg2 follow the child-then-group order that the selection and dialog cases read.
	  */
	 public static void sendMessage(String obj, int arg1, int arg2, int msgWhat)
	 {
		 if (uiHandler != null )
		    {
			 	Message msg = new Message();
			 	msg.obj = obj;
			    msg.arg1 = arg1;
			    msg.arg2 = arg2;
			    msg.what = msgWhat;
			    uiHandler.sendMessage(msg);
		    }
	 }
	 
	 /**
	  * 读取已安装的非系统应用的包名
	  * @param packageInfoList
	  */
	 final void getAppInfoList(ArrayList<AppInfoBean> packageInfoList)
	 {
		 // If getInstalledPackages throws, the catch skips the clear and the list keeps its
		 // earlier content. The loop stops early once the stop flag is set, leaving a partial
		 // list; each kept entry holds only a package name.
		 try {
			pkginfolist = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES); //获取所有已安装程序的包信息  
				 //更新应用列表
				 //清空上一次获取的包信息
				 packageInfoList.clear();
				 for(int i=0;i<pkginfolist.size()&&!isStopScanning;i++) 
				 {  
					PackageInfo pkginfo = pkginfolist.get(i) ;
					//如果是系统应用则不加，否则加入一条信息
					if(!isSystemApp(pkginfo))
					{
						AppInfoBean appInfos = new AppInfoBean();
						//获取安装包包名
						appInfos.packageName = pkginfo.packageName;
						packageInfoList.add(appInfos);
					}
				 }  
		} catch (Exception e) {
			e.printStackTrace();
			}
	 }
	 
	 /**
	     * 是否系统应用
	     * @param pkgInfo
	     * @return
	     */
	  private boolean isSystemApp(PackageInfo pkgInfo) 
	  {  
	      // FLAG_SYSTEM is one bit of flags, so the mask test is nonzero for a system app whatever
	      // other bits are set.
	      return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ;  
	  }
	  
	  /**
	   * 设置扫描状态
	   * @param isStopScanning
	   */
	  final void setStopScanning(boolean isStopScanning)
	  {
		  // Both flags change together: this one ends the package loop here, the other is passed
		  // to the folder scanner.
		  this.isStopScanning = isStopScanning;
		  folder.setStopScan(isStopScanning);
	  }
	  
	  /**
	   * 进行吐司提示
	   * @param tips
	   */
	  final void showTips(String tips)
	  {
		  ToastUtil.showTips(activity, tips);
	  }
	  
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_select_all:
			// Toggles from the current flag, which REFURBISH_SELECT_APKS_LIST also sets once every
			// row is ticked by hand.
			isSelectAll = !isSelectAll;
			
			if(isSelectAll)
			{
				childInstalledPositionList.clear();
				childUninstalledPositionList.clear();
				
				selectApkVolume = 0;
				selectApkAmount = 0;
				
				// Every row is ticked and its index and size collected; rows of 1 MB and 2 MB give
				// indexes 0 and 1, selectApkVolume 3 MB and selectApkAmount 2.
				for (AppInfoBean appChildBean : groupApkInfos.get(0).getGroupChild()) 
				{
					appChildBean.isChecked = true;
					childInstalledPositionList.add(groupApkInfos.get(0).getGroupChild().indexOf(appChildBean));
					selectApkVolume += appChildBean.appSize;
					selectApkAmount ++;
				}
				for (AppInfoBean appChildBean : groupApkInfos.get(1).getGroupChild()) 
				{
					appChildBean.isChecked = true;
					childUninstalledPositionList.add(groupApkInfos.get(1).getGroupChild().indexOf(appChildBean));
					selectApkVolume += appChildBean.appSize;
					selectApkAmount ++;
				}
				
				btnDeleteApks.setText("一健清理 (" + FolderUtil.formatFileSize(selectApkVolume, 2) + ")");
				
				btnSelectAll.setBackgroundResource(R.drawable.settings_toggle_on);
			}else
			{
				for (AppInfoBean appChildBean : groupApkInfos.get(0).getGroupChild()) 
				{
					appChildBean.isChecked = false;
				}
				for (AppInfoBean appChildBean : groupApkInfos.get(1).getGroupChild()) 
				{
					appChildBean.isChecked = false;
				}
				btnSelectAll.setBackgroundResource(R.drawable.close);
				childInstalledPositionList.clear();
				childUninstalledPositionList.clear();
				selectApkAmount = 0;
				selectApkVolume = 0;
				btnDeleteApks.setText("一健清理");
			}
			elApksAdapter.notifyDataSetChanged();
			
			break;
		case R.id.btn_delete_apks:
			// The label is reset at once, while the posted clean sends the real totals when it
			// runs.
			postDeleteApks();
			btnDeleteApks.setText("一健清理");
			break;
		default:
			break;
		}		

	}

	/**
	 * Acts only for a named package from the uninstalled group, whose row then moves to the
	 * installed group.
	 */
	@Override
	public void onApkInstallSuccess(String packageName, String apkSourcePath,
			int childPosition, int groupPosition) {
		
		if(!TextUtils.isEmpty(packageName) && groupPosition == 1)
		{
			// childPosition is where the row stood when the install was asked; rows moved since
			// then, so the row is found by its file path.
			childPosition = -1;
			// The loop has no break, so with several rows for the same path the last one wins; if
			// none matches, childPosition stays -1 and any exception from using it is caught
			// below.
			for (int i = 0; i < groupApkInfos.get(groupPosition).getGroupChild().size(); i++) {
				if ((AppData.sdCardDir + groupApkInfos.get(groupPosition).getChild(i).appSourceDir).equals(apkSourcePath)) {
					childPosition = i;
				}
			}
			try {
				appInfoBean = groupApkInfos.get(groupPosition).getChild(childPosition);
				groupApkInfos.get(groupPosition).remove(appInfoBean);
				// Appended, so the row becomes the last one in the installed group.
				groupApkInfos.get(0).add(appInfoBean);
				
				// the rows moved: the scan-finished step redraws and rebuilds the ticked positions
				sendMessage(REFURBISH_SCANNING_APKS_FINISH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onApkMoveSuccess(String apkSourcePath, int childPosition) {
		
		
	}

	@Override
	public void onApkUninstallSuccess(String packageName, int childPosition) {
		
	}

}
