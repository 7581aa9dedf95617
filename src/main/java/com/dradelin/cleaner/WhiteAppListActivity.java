/*
 * Lists installed apps whose package names are stored in the white-list table and lets the user
 * take them off it. onCreate opens the database, reads the stored package names into
 * whiteListPackages, then starts a WhiteAppListLoadTask. loadInstalledApps refills appInfos, which
 * is the same list the adapter displays. Removing an app updates appInfos, the table and the
 * adapter, then posts code 4 through the static handler. onDestroy sets stopped, which ends a
 * loading loop that is still in progress.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldero.adapter.WhiteListAdapter;
import com.aldero.bean.AppInfoBean;
import com.aldero.db.DBManager;
import com.aldero.db.manager.WhiteListManager;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**白名单程序列表*/
public class WhiteAppListActivity extends Activity implements View.OnClickListener{
	private	TextView				backView 					= null;		//返回按钮
	private	ImageView				titleActionView 			= null;		//标题栏右边的图标
	TextView						titleView 					= null;		//标题
	/**
	 * Static so notifyRefresh can be called without an instance. It is null before the first
	 * onCreate, and refreshes sent then are dropped.
	 */
	private static WhiteAppListHandler	handler						= null;		//更新界面的Handler
	ListView						runningAppsList				= null;		//程序列表
	LinearLayout					cleanCompletedLayout		= null;		//清理完成提示布局
	TextView						cleanCompletedText			= null;		//清理完成提示
	TextView						cleanVolumeText				= null;		//内存释放信息
	WhiteListAdapter				adapter 					= null;		//ListView的适配器
	ArrayList<AppInfoBean>			appInfos 					= null;		//程序对象数据模型
	WhiteAppListLoadTask			scanTask 					= null;		//扫描程序的异步任务
	AppInfoBean						selectedApp					= null;		//选中的程序对象
	int								ignoredCount				= 0;		//忽略名单中的程序数
	int								pendingPosition				= -1;

	private	ArrayList<String>		whiteListPackages			= null;		//白名单的程序包名
	private	PackageManager			packageManager				= null;		//系统包管理器
	private	List<PackageInfo>		installedPackages			= null;		//安装过的所有程序集合
	private	boolean					stopped						= false;	//标识是否停止扫描
	
	public static void notifyRefresh() {//刷新列表
		if(handler != null)
			handler.sendEmptyMessage(4);
	}
	
	/**扫描任务结束*/
	void clearScanTask() {
		scanTask = null;
	}
	
	/**从白名单中移除指定位置的程序*/
	void removeFromWhiteList(int position) {
		try {
			selectedApp	= appInfos.get(position);
			// Removing by object drops the first element equal to the selected app.
			appInfos.remove(selectedApp);
			WhiteListManager.deleteAppFromWhiteList(selectedApp.packageName);
			adapter.notifyDataSetChanged();
			// The list is refreshed twice: directly through the adapter and by code 4 to the
			// handler.
			notifyRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_title_bar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_app_list);
		backView 				= (TextView) findViewById(R.id.tv_title_bar_back);
		titleActionView 		= (ImageView) findViewById(R.id.iv_title_bar_action);
		titleView 				= (TextView) findViewById(R.id.tv_title_bar_title);
		runningAppsList 		= (ListView) findViewById(R.id.lv_running_apps);
		cleanCompletedLayout 	= (LinearLayout) findViewById(R.id.ll_clean_completed);
		cleanCompletedText		= (TextView) findViewById(R.id.tv_clean_completed);
		cleanVolumeText			= (TextView) findViewById(R.id.tv_clean_volume);
		backView.setOnClickListener(this);
		titleActionView.setOnClickListener(this);
		packageManager 			= getPackageManager();
		titleView.setText("进程忽略名单");
		handler 			= new WhiteAppListHandler(this, (byte) 0);
		appInfos 				= new ArrayList<AppInfoBean>();
		adapter 				= new WhiteListAdapter(this, appInfos, handler, 1);
		runningAppsList.setAdapter(adapter);				//设置程序列表适配器
		whiteListPackages		= new ArrayList<String>();
		DBManager.init(this);
		// The white list must be read before the load task starts, because loadInstalledApps
		// filters against it.
		WhiteListManager.queryAllAppsFromWhiteList(whiteListPackages);
		if(scanTask == null){
			stopped				= false;
			appInfos.clear();
			adapter.notifyDataSetChanged();
			runningAppsList.setVisibility(View.VISIBLE);
			cleanCompletedLayout.setVisibility(View.GONE);
			scanTask	= new WhiteAppListLoadTask(this, (byte) 0);
			scanTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DBManager.closeDataBase();
		stopped		= true;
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
	
	/**加载白名单中已安装的程序*/
	final ArrayList<AppInfoBean> loadInstalledApps() {
		try {
			// Flag 0 asks for no optional package details; only the name and applicationInfo are
			// read below.
			installedPackages	= packageManager.getInstalledPackages(0);
			int length			= installedPackages.size();
			appInfos.clear();
			for (int i = 0; i < length; i++) {
				// stopped is tested once per package, so onDestroy stops the loop between
				// packages.
				if(stopped)
					break;
				PackageInfo item	= installedPackages.get(i);
				// This app's own package is never listed.
				if(item.packageName.equals(this.getPackageName()))
					continue;
				//程序对象进行初始化
				AppInfoBean appInfo	= new AppInfoBean();
				appInfo.packageName	= item.packageName;
				appInfo.appName		= packageManager.getApplicationLabel(item.applicationInfo).toString();
				appInfo.appIcon		= packageManager.getApplicationIcon(item.applicationInfo);
				// contains is a linear search, so the loop costs the number of packages times the
				// white-list size.
				boolean isWhiteApp	= whiteListPackages.contains(item.packageName);//判断是否为白名单中程序
				if(isWhiteApp){
					// FLAG_SYSTEM is a single bit of flags; other bits being set does not change
					// this test.
					boolean isSystemProcess	= (item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;//是否为系统程序
					if(isSystemProcess)
						appInfo.isSystemProcess	= true;
					appInfos.add(appInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfos;
	}
}
