/*
 * Handles main-thread messages for the app-moving screen, updating the fragment's views and fields
 * directly. Codes 1 and 2 end a scan, and 3 reports progress. Code 4 toggles one item's selection,
 * 6 opens an app's system detail page, and 7 starts a rescan when the list is empty.
 * `positionList` (selected indices) and `selectApkVolume` (their summed sizes) are rebuilt from
 * scratch on message 2 and adjusted one item at a time on message 4, so both must stay consistent
 * with `installedAppsList`.
 */
package com.aldero.myfragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.aldero.bean.AppInfoBean;
import com.aldero.util.ActivityUtil;
import com.shouji.quanmian.uzp.R;

@SuppressLint("HandlerLeak")
class UiHandler extends Handler {

	final MoveAppManagerFragment fragment;

	UiHandler(MoveAppManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// No apps found
			fragment.btnMoveApp.setBackgroundResource(R.drawable.clean_cache_normal_btn_image);
			fragment.appInfoAdapter.notifyDataSetChanged();
			fragment.pbScanningApks.setVisibility(View.GONE);
			fragment.pbScanning.setVisibility(View.GONE);
			if (fragment.sdAppAmount <= 0) {
				fragment.tvScanningProgress.setVisibility(View.GONE);
				fragment.tvScanningCompleted.setText("软件数量: 0");
			}
			break;
		case 2:// Some apps found
			fragment.btnMoveApp.setBackgroundResource(R.drawable.clean_cache_normal_btn_image);
			fragment.btnMoveApp.setTextColor(fragment.activity.getResources().getColor(R.color.white));
			fragment.appInfoAdapter.notifyDataSetChanged();
			fragment.llManager.setVisibility(View.VISIBLE);

			fragment.pbScanningApks.setVisibility(View.GONE);
			fragment.pbScanning.setVisibility(View.GONE);
			fragment.tvScanningProgress.setVisibility(View.GONE);
			fragment.tvScanningCompleted.setVisibility(View.VISIBLE);
			fragment.tvScanningCompleted.setText("软件数量: " + fragment.sdAppAmount);
			// Rebuilds the selection from each bean's `isChecked` flag so the selected positions
			// and total size match the freshly loaded list. `indexOf` gives the first matching
			// position.
			fragment.positionList.clear();
			fragment.selectApkVolume = 0;
			for (AppInfoBean appInfo : fragment.installedAppsList) {
				if (appInfo.isChecked) {
					fragment.positionList.add(fragment.installedAppsList.indexOf(appInfo));
					fragment.selectApkVolume += appInfo.appSize;
				}
			}
			break;

		case 3:// Updating progress
			// `arg1` carries the progress value and `obj` carries the name of the app being
			// scanned.
			fragment.scanningProgress = msg.arg1;
			String appName = (String) msg.obj;
			// Unlike cases 1 and 2, each view is null-checked here, so a progress message that
			// arrives while a view is unset skips that view instead of throwing.
			if (fragment.pbScanningApks != null) {
				fragment.pbScanningApks.setVisibility(View.VISIBLE);
				fragment.pbScanningApks.setProgress(fragment.scanningProgress);
			}

			if (fragment.pbScanning != null) {
				fragment.pbScanning.setVisibility(View.VISIBLE);
			}
			if (fragment.tvScanningProgress != null) {
				fragment.tvScanningProgress.setVisibility(View.VISIBLE);
				fragment.tvScanningProgress.setText("正在扫描 : " + appName);
			}
			if (fragment.tvScanningCompleted != null) {
				fragment.tvScanningCompleted.setVisibility(View.GONE);
			}
			break;
		case 4:// Item clicked event, select/un-select
			fragment.selectStatus = (String) msg.obj;
			fragment.selectPosition = msg.arg1;
			// `arg1` is used as a list index, so a position outside the list makes `get` throw.
			fragment.appInfoBean = fragment.installedAppsList.get(fragment.selectPosition);
			fragment.currentSelectApkVolume = fragment.appInfoBean.appSize;

			// A status of "0" deselects and any other status selects. The `contains` checks keep
			// `positionList` free of duplicates and stop a size from being added or subtracted
			// twice. `remove(Integer.valueOf(...))` removes by value, not by index. The `>=` guard
			// keeps the total from going negative; for example, a total of 30 minus an app of size
			// 10 leaves 20.
			if (fragment.selectStatus.equals("0")) {
				if (fragment.positionList.contains(fragment.selectPosition)) {
					fragment.positionList.remove(Integer.valueOf(fragment.selectPosition));
					if (fragment.selectApkVolume >= fragment.currentSelectApkVolume) {
						fragment.selectApkVolume -= fragment.currentSelectApkVolume;
					}
				}
			} else if (!fragment.positionList.contains(fragment.selectPosition)) {
				fragment.positionList.add(fragment.selectPosition);
				fragment.selectApkVolume += fragment.currentSelectApkVolume;
			}

			fragment.selectApkAmount = fragment.positionList.size();
			fragment.cleanAppAmount = fragment.installedAppsList.size();

			// The select-all toggle turns on only when every listed app is selected, for example 5
			// of 5.
			if (fragment.selectApkAmount == fragment.cleanAppAmount) {
				fragment.btnSelectAll.setBackgroundResource(R.drawable.settings_toggle_on);
				fragment.isSelectAll = true;
			} else {
				fragment.btnSelectAll.setBackgroundResource(R.drawable.close);
				fragment.isSelectAll = false;
			}
			break;
		case 5:
			fragment.cleanAppAmount = fragment.installedAppsList.size();
			break;
		case 6:// Open the system detail page of the selected app
			fragment.selectPosition = msg.arg1;
			fragment.appInfoBean = fragment.installedAppsList.get(fragment.selectPosition);
			fragment.packageName = fragment.appInfoBean.packageName;
			ActivityUtil.gotoInstalledAppDetailInfos(fragment.activity, fragment.packageName);
			break;
		case 7:
			// A rescan starts only when no apps are loaded, so an existing list is not reloaded.
			if (fragment.installedAppsList.size() <= 0) {
				fragment.readSDApks();
			}
			break;
		default:
			break;
		}
	}

}
