/*
 * Scans storage for cache, leftover-file and ad-folder trash, shows it in three fixed groups of an
 * expandable list, and deletes what the user selects. onCreate builds the groups and loads
 * leftover paths and ad folders from the database, then startScan launches a TrashScanTask.
 * Progress and results come back as message codes through the static sHandler, sent by sendStatus,
 * sendProgress and sendTrashMessage. Selection is kept in three per-group index lists plus the
 * running selectedVolume and selectedCount. Deletion walks each group from the highest index down,
 * posting code 7 after each item and 6 at the end, or 9 when nothing is selected.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.adapter.TrashCleanExpandAdapter;
import com.aldero.bean.AppInfoBean;
import com.aldero.bean.GroupTrashInfo;
import com.aldero.bean.TrashBean;
import com.aldero.constants.AppData;
import com.aldero.customview.SysCacheInfoUtil;
import com.aldero.db.DBManager;
import com.aldero.db.manager.AdsManager;
import com.aldero.db.manager.SoftwareManager;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;
import com.aldero.util.MyLog;
import com.aldero.util.SDCardUtil;
import com.aldero.util.ToastUtil;
import com.dradelin.clean.CleanModel;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrashCleanningActivity extends Activity implements View.OnClickListener{
	private	TextView				backView 					= null;		//返回按钮
	private	ImageView				titleActionView 			= null;		//标题栏右边的图标
	private	TextView				titleView 					= null;		//标题
	
	Button							deleteButton				= null;		//删除/停止按钮
	Button							selectAllButton				= null;		//全选/取消按钮
	ProgressBar						appsScanProgress			= null;		//程序扫描进度
	ProgressBar						scanProgress				= null;		//扫描进度
	TextView						scanCompletedText			= null;		//扫描完成提示
	TextView						scanProgressText;						//扫描进度文本
	ExpandableListView				trashListView				= null;		//垃圾列表
	LinearLayout					managerLayout				= null;		//涉及管理功能的布局
	private	LinearLayout			cleanCompletedLayout		= null;		//清理完成提示
	TrashCleanExpandAdapter			adapter 					= null;		//適配器
	ArrayList<GroupTrashInfo>		groups 						= null;		//垃圾分组集合
	ArrayList<TrashBean>			cacheTrash					= null;		//缓存垃圾
	ArrayList<TrashBean>			leftoverTrash				= null;		//残留文件垃圾
	ArrayList<TrashBean>			adTrash						= null;		//广告垃圾
	private	GroupTrashInfo			cacheGroup					= null;		//缓存垃圾
	private	GroupTrashInfo			leftoverGroup				= null;		//残留文件垃圾
	private	GroupTrashInfo			adGroup						= null;		//广告垃圾
	
	TrashBean						currentItem 				= null;		//正在删除的垃圾
	int								scanIndex					= 0;		//扫描的标示位
	long							sdCardVolume				= 0;		//SD卡总容量
	ArrayList<AppInfoBean>			appInfos 					= null;		//应用程序对象数据模型
	TrashScanTask					scanTask 					= null;		//扫描垃圾的异步任务
	FolderUtil						folderScanner				= null;		//文件夹扫描器
	String							choice						= null;		//"0"取消选中,其他选中
	int								selectedChild				= -1;		//选中的child
	int								selectedGroup				= -1;		//选中的分组
	/**
	 * Static so the static send methods can reach it without an activity reference. Each onCreate
	 * replaces it, and it is null before the first one, in which case sends are dropped.
	 */
	static TrashCleanningHandler	sHandler					= null;		//更新界面的Handler
	long							remainingVolume				= 0;		//剩余的垃圾总量
	int								scannedCount				= 0;		//已扫描的item数量
	long							selectedVolume				= 0;		//选中垃圾的大小
	long							lastVolume					= 0;		//上次选中垃圾的大小
	long							deletedVolume				= 0;		//已删除的垃圾总量
	int								selectedCount				= 0;		//选中垃圾的数量
	/**
	 * While true, deleteSelectedTrash removes every row in all three groups and ignores the index
	 * lists. When false, it removes only the listed indexes.
	 */
	boolean							selectAll					= true;		//是否全选
	int								cacheIndex					= 0;		//缓存数据的集合索引
	int								leftoverIndex				= 0;		//残留文件的集合索引
	int								adIndex						= 0;		//广告文件的集合索引
	ArrayList<Integer>				selectedCacheIndexes		= null;		//选中要删除的缓存文件的集合索引
	ArrayList<Integer>				selectedLeftoverIndexes		= null;		//选中要删除的残留文件的集合索引
	ArrayList<Integer>				selectedAdIndexes			= null;		//选中要删除的广告文件的集合索引
	ArrayList<String>				trashPaths 					= null;		//残留文件的路径
	ArrayList<String>				adFolders					= null;		//广告文件夹
	/**
	 * True while a scan runs; together with stopped it decides what the delete button does.
	 */
	boolean							scanning					= true;		//判断扫描是否结束
	boolean							stopped						= false;	//判断是否暂停
	private int						currentType					= 0;		//正在删除的垃圾的数据类型
	Resources						resources					= null;		//资源类
	SysCacheInfoUtil				cacheInfoUtil				= null;		//系统缓存工具类
	private SysCacheInfoUtil.OnSystemAppinfoListener	cacheInfoListener;		//获取系统缓存监听器
	private	CleanModel				cacheCleaner				= null;		//缓存清理器
	PackageManager					packageManager 				= null;		//程序包管理
	List<PackageInfo>				installedPackages 			= null;		//安装过的程序集合

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_title_bar_back:
			stopScan();
			finish();
			break;
		case R.id.btn_select_all:		//选择/取消所有垃圾
			//之前未全选,选中所有垃圾
			if(!selectAll){
				selectedCacheIndexes.clear();
				selectedLeftoverIndexes.clear();
				selectedAdIndexes.clear();
				selectedVolume	= 0;
				selectedCount	= 0;
				for (TrashBean item : groups.get(0).getGroupChild()) {
					item.isChecked = true;
					// indexOf searches the list again for each row, so this loop costs time
					// quadratic in the group size.
					int index = groups.get(0).getGroupChild().indexOf(item);
					// Cache rows (type 0) carry their size in cacheSize and every other type in
					// trashFileVolume. The loops for groups 1 and 2 below use trashFileVolume for
					// all rows.
					if(item.type == 0)
						selectedVolume	+= item.cacheSize;
					else
						selectedVolume	+= item.trashFileVolume;
					selectedCacheIndexes.add(index);
					selectedCount++;
				}
				for	(TrashBean item : groups.get(1).getGroupChild()){
					item.isChecked = true;
					int index = groups.get(1).getGroupChild().indexOf(item);
					selectedLeftoverIndexes.add(index);
					selectedVolume	+= item.trashFileVolume;
					selectedCount++;
				}
				for	(TrashBean item : groups.get(2).getGroupChild()){
					item.isChecked = true;
					int index = groups.get(2).getGroupChild().indexOf(item);
					selectedAdIndexes.add(index);
					selectedVolume	+= item.trashFileVolume;
					selectedCount++;
				}
				selectAllButton.setBackgroundResource(R.drawable.settings_toggle_on);
				selectAll = true;
			}else{
				//之前已全选,取消所有选中
				for(TrashBean item : groups.get(0).getGroupChild()){
					item.isChecked = false;
				}
				for(TrashBean item : groups.get(1).getGroupChild()){
					item.isChecked = false;
					lastVolume	= item.trashFileVolume;
				}
				for(TrashBean item : groups.get(2).getGroupChild()){
					item.isChecked = false;
				}
				selectAllButton.setBackgroundResource(R.drawable.close);
				selectAll	= false;
				selectedVolume	 = 0;
				selectedCount	= 0;
				selectedCacheIndexes.clear();
				selectedLeftoverIndexes.clear();
				selectedAdIndexes.clear();
			}
			//清理按钮显示选中垃圾的大小
			if(selectedCount > 0){
				deleteButton.setText("一健清理 ("+FolderUtil.formatFileSize(selectedVolume, 2)+")");
			}else{
				deleteButton.setText("一健清理");
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_delete_apks:
			// One button with four roles, in priority order: stop a running scan, rescan after a
			// stop, close once its label reads 完成, and otherwise clean.
			if(scanning){		//扫描没有完成
				stopScan();										//停止扫描
				MyLog.error("RubbishCleanningActivity", "---stop");
			}else if(stopped){	//扫描已停止
				startScan();									//重新扫描
				MyLog.error("RubbishCleanningActivity", "---rescan");
			}else if(deleteButton.getText().toString().equals("完成")){
				finish();
				MyLog.error("RubbishCleanningActivity", "---completed");
			}else{
				// Deletion is posted to sHandler, so the lists change on the UI thread that shows them.
				// Progress comes back as sHandler codes 7 (per item) and 6 (all done).
				sHandler.post(new TrashCleanningRunnable(this));		//删除垃圾
				// post only queues the runnable, so these lines run first, and any read of
				// selectAll inside that runnable sees false.
				selectAllButton.setBackgroundResource(R.drawable.close);	//取消全选/删除按钮
				selectAll	= false;
				MyLog.error("RubbishCleanningActivity", "---deleteTrashFile");
			}
			break;
		}
	}
	
	/**停止扫描*/
	private void stopScan() {
		// stopped is set first because loadInstalledApps checks it on each pass. The scanner, if
		// there is one, gets its own stop flag.
		stopped = true;
		if(folderScanner != null)
			folderScanner.setStopScan(true);
	}

	/**向Handler发送通知*/
	public static void sendStatus(int what){
		// Messages sent before onCreate has created the handler are dropped without notice.
		if(sHandler != null)
			sHandler.sendEmptyMessage(what);
	}
	
	/**
	 * Sends code 8 with the text in obj, the index in arg1 and the group in arg2.
	 */
	public static void sendTrashMessage(String choice,int index,int group){
		if(sHandler != null){
			Message message = new Message();
			message.obj 	= choice;
			message.arg1	= index;
			message.arg2	= group;
			message.what 	= 8;
			sHandler.sendMessage(message);
		}
	}
	
	/**
	 * Sends code 0, carrying the progress value in arg1; messages are dropped while there is no
	 * handler.
	 */
	public static void sendProgress(int progress){
		if(sHandler != null){
			Message message = new Message();
			message.obj 	= null;
			message.arg1	= progress;
			message.what 	= 0;
			sHandler.sendMessage(message);
		}
	}
	
	/**显示提示信息*/
	void showTips(String tips) {
		ToastUtil.showTips(this, tips);
	}
	
	/**开始扫描*/
	private void startScan() {
		// Only one scan runs at a time: scanTask stays set until clearScanTask, so a click during
		// a scan does not start another.
		if(scanTask == null){
			stopped			= false;
			scanning		= true;
			scannedCount	= 0;
			remainingVolume	= 0;
			appInfos.clear();
			groups.get(0).getGroupChild().clear();
			groups.get(1).getGroupChild().clear();
			groups.get(2).getGroupChild().clear();
			adapter.notifyDataSetChanged();
			trashListView.setVisibility(View.VISIBLE);
			selectAllButton.setVisibility(View.GONE);
			scanProgressText.setVisibility(View.VISIBLE);
			appsScanProgress.setVisibility(View.VISIBLE);
			appsScanProgress.setProgress(0);
			scanProgress.setVisibility(View.VISIBLE);
			scanCompletedText.setVisibility(View.GONE);
			cleanCompletedLayout.setVisibility(View.GONE);
			deleteButton.setTextColor(resources.getColor(R.color.black));
			deleteButton.setText("停止");
			// A new scanner is made for each scan, so stopScan reaches the one the current scan
			// uses.
			folderScanner	= new FolderUtil(this);
			scanTask	= new TrashScanTask(this, (byte) 0);
			scanTask.execute();
		}
	}
	
	/**扫描结束,释放文件夹扫描器*/
	void clearFolderScanner() {
		folderScanner = null;
	}
	
	/**扫描结束*/
	void finishScanning() {
		scanning = false;
	}
	
	/**扫描任务结束,允许重新扫描*/
	void clearScanTask() {
		scanTask = null;
	}
	
	/**清理后:垃圾已清空时显示清理完成,并按仍选中的垃圾重建选中索引*/
	void showCleanResult() {
		// If all three groups are empty after cleaning, the list is hidden and the completion
		// layout is shown.
		if(groups.get(0).getChildSize() + groups.get(1).getChildSize() + groups.get(2).getChildSize() <= 0){
			trashListView.setVisibility(View.GONE);
			cleanCompletedLayout.setVisibility(View.VISIBLE);
		}
		// Rebuilt as case 2 builds them, so indexes never point at rows that moved after a removal.
		selectedCacheIndexes.clear();
		selectedLeftoverIndexes.clear();
		selectedAdIndexes.clear();
		for (int i = 0; i < groups.get(0).getChildSize(); i++) {
			if(groups.get(0).getChild(i).isChecked)
				selectedCacheIndexes.add(i);
		}
		for (int i = 0; i < groups.get(1).getChildSize(); i++) {
			if(groups.get(1).getChild(i).isChecked)
				selectedLeftoverIndexes.add(i);
		}
		for (int i = 0; i < groups.get(2).getChildSize(); i++) {
			if(groups.get(2).getChild(i).isChecked)
				selectedAdIndexes.add(i);
		}
		// Here the three index fields hold counts, not the last index as they do in
		// deleteSelectedTrash. Example: leftover rows 0 to 3 with rows 1 and 3 checked give
		// selectedLeftoverIndexes [1, 3] and leftoverIndex 2.
		cacheIndex		= selectedCacheIndexes.size();
		leftoverIndex	= selectedLeftoverIndexes.size();
		adIndex			= selectedAdIndexes.size();
		selectedCount	= cacheIndex + leftoverIndex + adIndex;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubbish_clear);
		backView 				= (TextView) findViewById(R.id.tv_title_bar_back);
		titleActionView 		= (ImageView) findViewById(R.id.iv_title_bar_action);
		titleView 		= (TextView) findViewById(R.id.tv_title_bar_title);
		appsScanProgress		= (ProgressBar) findViewById(R.id.pb_scanning_apks);
		scanProgress			= (ProgressBar) findViewById(R.id.pb_scanning);
		scanCompletedText 		= (TextView) findViewById(R.id.tv_scanning_completed);
		scanProgressText 		= (TextView) findViewById(R.id.tv_scanning_progress);
		trashListView 			= (ExpandableListView) findViewById(R.id.elv_trash);
		managerLayout			= (LinearLayout) findViewById(R.id.ll_manager);
		deleteButton 			= (Button) findViewById(R.id.btn_delete_apks);
		selectAllButton 		= (Button) findViewById(R.id.btn_select_all);
		cleanCompletedLayout 	= (LinearLayout) findViewById(R.id.ll_clean_completed);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		titleActionView.setOnClickListener(this);
		titleView.setText("垃圾清理");
		// Must come before the adapter is constructed, because the adapter is handed sHandler.
		sHandler				= new TrashCleanningHandler(this, (byte) 0);
		resources				= getResources();
		packageManager 			= getPackageManager();
		sdCardVolume		   	= SDCardUtil.getSdAmountVolume();
		appInfos 				= new ArrayList<AppInfoBean>();
		cacheTrash				= new ArrayList<TrashBean>();
		leftoverTrash			= new ArrayList<TrashBean>();
		adTrash					= new ArrayList<TrashBean>();
		groups 					= new ArrayList<GroupTrashInfo>();
		cacheGroup				= new GroupTrashInfo("缓存",cacheTrash);
		leftoverGroup			= new GroupTrashInfo("残留文件",leftoverTrash);
		adGroup					= new GroupTrashInfo("广告文件夹",adTrash);
		// Positions are fixed as 0 for cache, 1 for leftover and 2 for ad folders; every
		// groups.get call in this class depends on that order.
		groups.add(0,cacheGroup);
		groups.add(1,leftoverGroup);
		groups.add(2,adGroup);
		adapter					= new TrashCleanExpandAdapter(this,groups, TrashCleanningActivity.sHandler, 4);
		trashListView.setAdapter(adapter);
		cacheInfoListener 		= new TrashCacheInfoListener(this);
		cacheInfoUtil			= new SysCacheInfoUtil(this,cacheInfoListener);
		selectedCacheIndexes	= new ArrayList<Integer>();
		selectedLeftoverIndexes = new ArrayList<Integer>();
		selectedAdIndexes		= new ArrayList<Integer>();
		trashPaths				= new ArrayList<String>();
		adFolders				= new ArrayList<String>();
		// The database must be opened before the two queries that follow; onDestroy closes it.
		DBManager.init(this);
		SoftwareManager.queryAllAppsTrashPaths(trashPaths);
		AdsManager.queryAllAdFolders(adFolders);
		cacheCleaner			= new CleanModel(this);
		// startScan uses appInfos, groups, adapter, resources and the views, and its task reads
		// trashPaths and adFolders from the database, so it must come after their setup.
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopScan here ends any loadInstalledApps loop still running, because that loop tests
		// stopped on each pass.
		DBManager.closeDataBase();
		stopScan();
		if (packageManager != null) {
            packageManager = null;
        }
		if (installedPackages != null) {
			installedPackages.clear();
			installedPackages = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**加载安装过的程序到集合中,停止扫描时中断*/
	void loadInstalledApps(ArrayList<AppInfoBean> list) {
		// Any exception is printed and swallowed, which leaves the list holding only the apps
		// added so far. A stop likewise leaves a partial list.
		try {
			installedPackages	= packageManager.getInstalledPackages(0);
			list.clear();
			for (int i = 0; i < installedPackages.size() && !stopped; i++) {
				PackageInfo item	= installedPackages.get(i);
				AppInfoBean appInfo	= new AppInfoBean();
				appInfo.packageName	= item.packageName;
				appInfo.appName		= packageManager.getApplicationLabel(item.applicationInfo).toString();
				appInfo.appIcon		= packageManager.getApplicationIcon(item.applicationInfo);
				list.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**删除选中的垃圾(全选时删除所有分组的垃圾),索引从大到小删除*/
	void deleteSelectedTrash() {
		// deletedVolume totals only the current run.
		deletedVolume	= 0;
		if(selectAll){
			// With nothing selected, code 9 is reported and the index lists are left as they are.
			if(selectedCount <= 0){
				sendStatus(9);
				return;
			}
			try {
				// Walks from the last row down so each removal only shifts rows already visited.
				// Each group has its own try, so a failure in one group does not skip the groups
				// after it.
				cacheIndex	= groups.get(0).getGroupChild().size() - 1;
				if(cacheIndex >= 0){
					for (int i = cacheIndex; i >= 0; i--)
						deleteTrashItem(i, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				leftoverIndex	= groups.get(1).getGroupChild().size() - 1;
				if(leftoverIndex >= 0){
					for (int i = leftoverIndex; i >= 0; i--)
						deleteTrashItem(i, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				adIndex	= groups.get(2).getGroupChild().size() - 1;
				if(adIndex >= 0){
					for (int i = adIndex; i >= 0; i--)
						deleteTrashItem(i, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(selectedCount <= 0){
				sendStatus(9);
				return;
			}
			try {
				// The indexes are sorted ascending and then read from the end, so the highest is
				// deleted first. Example: [4, 1, 3] sorts to [1, 3, 4] and deletes 4, 3, 1;
				// deleting 1 first would move rows 3 and 4 down to 2 and 3.
				Collections.sort(selectedCacheIndexes);
				cacheIndex	= selectedCacheIndexes.size() - 1;
				if(cacheIndex >= 0){
					for (int i = cacheIndex; i >= 0; i--)
						deleteTrashItem(selectedCacheIndexes.get(i), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Collections.sort(selectedLeftoverIndexes);
				leftoverIndex	= selectedLeftoverIndexes.size() - 1;
				if(leftoverIndex >= 0){
					for (int i = leftoverIndex; i >= 0; i--)
						deleteTrashItem(selectedLeftoverIndexes.get(i), 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Collections.sort(selectedAdIndexes);
				adIndex	= selectedAdIndexes.size() - 1;
				if(adIndex >= 0){
					for (int i = adIndex; i >= 0; i--)
						deleteTrashItem(selectedAdIndexes.get(i), 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The lists are cleared even when some deletions threw, then code 6 reports that the run
		// has finished.
		selectedCacheIndexes.clear();
		selectedLeftoverIndexes.clear();
		selectedAdIndexes.clear();
		sendStatus(6);
	}
	
	/**删除垃圾文件*/
	final void deleteTrashItem(int index, int group) {
		// The row is read by position, so index must be valid for the group at the time of the
		// call.
		currentItem		= groups.get(group).getChild(index);
		currentType		= currentItem.type;			//正在删除的垃圾的数据类型
		switch(currentType){
		case 0://删除缓存文件夹
			long cacheSize	= 0;
			cacheSize		= currentItem.cacheSize;
			// freeStorage is not given this row, so every cache row makes the same call. Its size
			// is counted as freed without checking any result.
			cacheCleaner.freeStorage();
			remainingVolume	-= cacheSize;
			// Only checked rows count toward selectedVolume, so deleting unchecked rows in
			// select-all mode keeps the total consistent.
			if(currentItem.isChecked)
				selectedVolume	-= cacheSize;
			deletedVolume	+= cacheSize;
			groups.get(group).remove(currentItem);
			break;
		case 1://删除残留文件
			long deleteApkVolume	= 0;
			deleteApkVolume			= currentItem.trashFileVolume;
			String deletePath	= AppData.sdCardDir + currentItem.trashFilePath;
			MyLog.error("RubbishCleanningActivity", "deleteApkVolume = " + FolderUtil.formatFileSize(deleteApkVolume, 2));
			File folder	= new File(deletePath);
			// listFiles returns null for a missing path or a non-directory, which skips deletion
			// but still counts the full volume below. Only direct children whose lowercased
			// absolute path contains cache or ends in .temp are deleted, so if the folder path
			// itself contains cache, every child matches.
			File[] files	= folder.listFiles();
			if(files != null)
			for (File file : files) {
				String name		= file.getAbsolutePath().toLowerCase();
				if(name.contains("cache") || name.endsWith(".temp"))
					FileUtil.deleteFile(file.getAbsolutePath());
			}
			remainingVolume	-= deleteApkVolume;
			if(currentItem.isChecked)
				selectedVolume	-= deleteApkVolume;
			deletedVolume	+= deleteApkVolume;
			groups.get(group).remove(currentItem);
			break;
		// Types 2 and 3 delete the whole path. The counters change and the row is removed only if
		// deleteFile reports success; otherwise the row stays listed.
		case 2:
		case 3:
			long trashVolume	= 0;
			trashVolume		= currentItem.trashFileVolume;
			String trashPath	= AppData.sdCardDir + currentItem.trashFilePath;
			MyLog.error("RubbishCleanningActivity", "deleteApkVolume = " + FolderUtil.formatFileSize(trashVolume, 2));
			if(FileUtil.deleteFile(trashPath)){
				remainingVolume	-= trashVolume;
				if(currentItem.isChecked)
					selectedVolume	-= trashVolume;
				deletedVolume	+= trashVolume;
				groups.get(group).remove(currentItem);
			}
			break;
		}
		// Code 7 goes out on every call, including a failed type 2 or 3 deletion and a type
		// outside 0 to 3.
		sendStatus(7);
	}
}
