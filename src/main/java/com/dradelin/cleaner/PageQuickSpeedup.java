/*
 * Shows RAM usage in a progress bar and two labels. On the clean button it scans user-installed
 * apps into appList through LocalAppListUtil and PageQuickSpeedupHandler, then kills those apps
 * and lowers the usage figures by their sizes. onResume rebuilds all state and hides the floating
 * view with setShowFloat(false) and message 1 to FloatViewService; onStop and onDestroy reverse
 * this with setShowFloat(true) and message 2.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldero.bean.AppInfoBean;
import com.aldero.callback.IOnQuickSpeedupListener;
import com.aldero.constants.ConfigController;
import com.aldero.constants.MonitorApplication;
import com.aldero.service.FloatViewService;
import com.aldero.util.FolderUtil;
import com.aldero.util.LocalAppListUtil;
import com.aldero.util.RamUtil;
import com.aldero.util.ToastUtil;
import com.shouji.quanmian.uzp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

/*
 * 快速加速
 */
public class PageQuickSpeedup extends Activity implements OnClickListener,IOnQuickSpeedupListener{
	private LinearLayout backgroundLayout = null; //背景layout

	ProgressBar memoryProgress = null;			  //内存使用进度
	
	TextView usedMemText = null;				  //已使用内存
	TextView lastMemText = null;				  //剩余内存
	
	private Button fastCleanButton = null;
	
	Button freshButton = null;

	ConfigController configController = null;

	/**
	 * Units are those RamUtil returns; ramUsed starts as ramTotal minus ramAvailable, and every
	 * later change moves the same amount between the two, so their sum stays ramTotal.
	 */
	long   ramTotal = 0;
	long   ramAvailable = 0;
	long   ramUsed  = 0;
	int    usedPercent = 0;
	
	/**
	 * Sum of appSize over the apps whose kill calls finished without throwing; reported in the
	 * toast.
	 */
	long freedSize = 0;
	
	PageQuickSpeedupHandler handler = null;

	private LocalAppListUtil appListUtil = null;

	ArrayList<AppInfoBean> appList = null;

	AppInfoBean currentApp = null;

	ActivityManager activityManager = null;

	/**
	 * Lets only the first tap start a scan; nothing shown sets it back to true.
	 */
	private boolean cleanAvailable = true;

	private void stopScanAndExit() {
		// The stop flag is set before finishing, so a scan begun by the clean button is told to
		// end when the page closes.
		appListUtil.setStopScan(true);
		// 取消加速操作
		finish();
	}

	final void animateView(final View view, final boolean show)
	{
		if (!show)
		{
			if (view.getAnimation() != null)
			{
				view.clearAnimation();
			}

			// 设置为隐藏
			view.setVisibility(View.GONE);
		}
		else
		{
			// A zero-distance translate moves nothing; it only supplies the 15000 ms duration and
			// the listener, running alongside the loaded rotation.
			Animation anim=new TranslateAnimation(0f,0f,0f,0f);
			
			anim.setDuration(15000l);
			
			anim.setAnimationListener(new HideViewAnimationListener(this, view));
			
			Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anim);

			AnimationSet set = new AnimationSet(true);
			
			set.addAnimation(rotateAnimation);
			set.addAnimation(anim);
			
			view.setAnimation(set);
			
			view.setVisibility(View.VISIBLE);
			view.startAnimation(set);
		}
	}

	// 结束列表中应用的进程，统计并提示释放的内存
	void cleanSelectedApps()
	{
		// Walking from the end means removing the current entry never shifts the indexes still to
		// visit; an app whose kill throws stays in the list and its size is not counted.
		for (int index = appList.size() - 1; index >= 0; index--)
		{
			currentApp = appList.get(index);
			
			try
			{
				// -1 marks that no process id was recorded, so killProcess is skipped for that
				// slot.
				int runningTaskInfoId = currentApp.runningTaskInfoId;
				int runningServiceInfoId = currentApp.runningServiceInfoId;
				
				activityManager.killBackgroundProcesses(currentApp.packageName);
				
				if (runningTaskInfoId != -1)
				{
					android.os.Process.killProcess(runningTaskInfoId);
				}
				
				if (runningServiceInfoId != -1)
				{
					android.os.Process.killProcess(runningServiceInfoId);
				}
				
				ramUsed -= currentApp.appSize;
				
				ramAvailable += currentApp.appSize;
				
				handler.sendEmptyMessage(2);
				
				freedSize += currentApp.appSize;
				
				appList.remove(currentApp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		ToastUtil.showTips(this, "释放了" + FolderUtil.formatFileSize(freedSize, 2) + "内存");
		
		animateView(freshButton, false);
		
		// java.util.Timer runs FinishSpeedupTask on its own thread after 2000 ms, giving the toast
		// time to show.
		new Timer().schedule(new FinishSpeedupTask(this), 2000L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ll_quick_speedup_bg:
			{
				stopScanAndExit();
			}
			break;
			case R.id.btn_fastclean:
			{
				if(cleanAvailable)
				{
					animateView(freshButton, true);
					
					// Fills appList and reports to handler; cleanSelectedApps hides freshButton
					// again once cleaning ends.
					appListUtil.readUserInstallApkList(getPackageName(), appList, handler, 0, 1, true);
					
					cleanAvailable = false;
				}
			}
			break;
			default:
			{
				
			}
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_quick_speedup);
		
		backgroundLayout = (LinearLayout)findViewById(R.id.ll_quick_speedup_bg);
		
		memoryProgress = (ProgressBar)findViewById(R.id.memory_progress);
		
		usedMemText = (TextView)findViewById(R.id.used_mem);
		
		lastMemText = (TextView)findViewById(R.id.last_mem);
		
		fastCleanButton = (Button)findViewById(R.id.btn_fastclean);
		
		freshButton = (Button)findViewById(R.id.clean_fresh);
		
		fastCleanButton.setOnClickListener(this);
		
		backgroundLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		configController.setShowFloat(true);
		
		FloatViewService.getHandler().obtainMessage(2).sendToTarget();
		
		appListUtil.release();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			// Returning true keeps the default key handling from also running after the page
			// closes.
			case KeyEvent.KEYCODE_HOME:
			{
				stopScanAndExit();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	public void onQuickSpeedup(long size) {
		// With ramTotal 4000 and ramUsed 3000, freeing 1000 gives 100*2000/4000 = 50 percent.
		ramUsed -= size;
		ramAvailable += size;
		
		usedPercent = (int)(100*ramUsed/ramTotal);

		memoryProgress.setProgress(usedPercent);
		
		usedMemText.setText("已用:"+FolderUtil.formatFileSize(ramUsed, 0));
		
		lastMemText.setText("空闲:"+FolderUtil.formatFileSize(ramAvailable, 0));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
        MobclickAgent.onResume(this);
        
		// Everything below is recreated on each resume, so a returning page gets a fresh list,
		// util and RAM reading.
		handler = new PageQuickSpeedupHandler(this, (byte) 0);
		
		configController = ((MonitorApplication) MonitorApplication.getContext()).getConfigController();

		configController.setShowFloat(false);
		
		FloatViewService.getHandler().obtainMessage(1).sendToTarget();
		
		ramTotal = RamUtil.getRamAmountVolume(this);
		
		ramAvailable = RamUtil.getRamAvailableVolume(this);
		
		ramUsed = ramTotal - ramAvailable;

		// The product is computed in long before the cast: total 4000 and available 1000 give used
		// 3000 and 100*3000/4000 = 75.
		usedPercent = (int)(100*ramUsed/ramTotal);
		
		memoryProgress.setProgress(usedPercent);

		usedMemText.setText("已用:"+FolderUtil.formatFileSize(ramUsed, 0));
		
		lastMemText.setText("空闲:"+FolderUtil.formatFileSize(ramAvailable, 0));

		appListUtil = new LocalAppListUtil(this);
		
		appList = new ArrayList<AppInfoBean>();
		
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the float hiding from onResume; onDestroy repeats it, so both may run on one
		// close.
		configController.setShowFloat(true);
		FloatViewService.getHandler().obtainMessage(2).sendToTarget();
	}

}
