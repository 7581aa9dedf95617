/*
 * Main-thread Handler driving the privacy-scan screen of a SecretCleanningActivity, writing that
 * activity's fields directly. Message 0 reports the item being scanned; messages 4 and 5 end the
 * scan by showing the list, and 4 also checks every row. Messages 1 and 3 act on the row at arg1:
 * 1 opens the system app-details screen for its package, 3 checks or unchecks it and keeps the
 * select-all toggle in step with checkedPositions.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.aldero.bean.SecretBean;
import com.aldero.util.ActivityUtil;
import com.aldero.util.MyLog;

import java.util.Iterator;

@SuppressLint("HandlerLeak")
final class SecretCleanningHandler extends Handler {

	private SecretCleanningHandler(SecretCleanningActivity activity) {
		this.activity = activity;
	}

	SecretCleanningHandler(SecretCleanningActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 0:
			// obj carries the label of the item being scanned; progressPercent is shown as already
			// set on the activity, not computed here.
			activity.appLabel = (String) message.obj;
			activity.totalApps = activity.scannedApps.size();
			activity.amountText.setText("正在扫描 : " + activity.appLabel);
			activity.ramProgressBar.setProgress(activity.progressPercent);
			break;

		case 1:
			activity.choice = (String) message.obj;
			activity.lastIndex = message.arg1;
			activity.currentBean = activity.scannedApps.get(activity.lastIndex);
			ActivityUtil.gotoInstalledAppDetailInfos(activity, activity.currentBean.packageName);
			break;

		case 3:
			activity.choice = (String) message.obj;
			activity.lastIndex = message.arg1;
			activity.currentBean = activity.scannedApps.get(activity.lastIndex);
			// Choice "0" unchecks and any other value checks; each branch tests contains first, so
			// a repeated message neither duplicates nor fails. The boxed Integer makes remove
			// match the value, not a position.
			if (activity.choice.equals("0")) {
				if (activity.checkedPositions.contains(Integer.valueOf(activity.lastIndex)))
					activity.checkedPositions.remove(Integer.valueOf(activity.lastIndex));
			} else if (!activity.checkedPositions.contains(Integer.valueOf(activity.lastIndex)))
				activity.checkedPositions.add(Integer.valueOf(activity.lastIndex));
			activity.checkedCount = activity.checkedPositions.size();
			activity.totalApps = activity.scannedApps.size();
			MyLog.error("", "---selectPositionSize = " + activity.checkedCount + ",   cleanAppAmount = " + activity.totalApps);
			// Select-all turns on only when every scanned row is checked, e.g. 3 of 3; 2 of 3
			// turns it off. With an empty list, 0 equals 0 and it turns on.
			if (activity.checkedCount == activity.totalApps) {
				activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
				activity.allChecked = true;
			} else {
				activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.close);
				activity.allChecked = false;
			}
			break;

		case 4:
			activity.adapter.notifyDataSetChanged();
			activity.appListView.setAdapter(activity.adapter);
			// 0 is View.VISIBLE here and 8 below is View.GONE.
			activity.appListView.setVisibility(0);
			activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
			activity.speedupButton.setText("重新扫描");
			activity.speedupButton.setTextColor(activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
			activity.ramProgressBar.setVisibility(8);
			activity.ramProgressBar.setProgress(activity.progressPercent);
			activity.totalApps = activity.scannedApps.size();
			activity.amountText.setText((new StringBuilder()).append("隐私项 : ").append(activity.totalApps).toString());
			// Rebuilt from empty so a finished scan starts with every row checked; indexOf returns
			// the first equal bean, so beans that compare equal share one position.
			activity.checkedPositions.clear();
			SecretBean bean;
			for(Iterator iterator = activity.scannedApps.iterator(); iterator
					.hasNext(); activity.checkedPositions.add(Integer.valueOf(activity.scannedApps.indexOf(bean)))) {
				bean = (SecretBean)iterator.next();
				bean.isChecked = true;
			}

			activity.allChecked = true;
			activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
			break;

		case 5:
			activity.adapter.notifyDataSetChanged();
			activity.appListView.setAdapter(activity.adapter);
			activity.appListView.setVisibility(0);
			// Unlike message 4, this leaves the existing check marks as they are and clears the
			// scanning flag.
			activity.scanning = false;
			activity.ramProgressBar.setVisibility(8);
			activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
			activity.speedupButton.setText("重新扫描");
			activity.speedupButton.setTextColor(activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
			activity.totalApps = activity.scannedApps.size();
			activity.amountText.setText((new StringBuilder()).append("隐私项 : ").append(activity.totalApps).toString());
			break;
		}
	}

	final SecretCleanningActivity activity;
}
