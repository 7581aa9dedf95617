/*
 * Main-thread message handler that drives SecretCleanUpActivity's scan screen, reading and writing
 * the activity's fields directly. message.what picks the step: 0 reports the item being scanned
 * and the progress, 1 opens an app's system details, and 3 toggles one row's check. Code 4 shows a
 * finished list with every row checked, and 5 shows the list without changing checks. Codes 1 and
 * 3 carry a String choice in obj and a gameList index in arg1. Code 2 and unknown codes are
 * ignored.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.aldero.bean.BaseObject;
import com.aldero.bean.SecretBean;
import com.aldero.util.ActivityUtil;
import com.aldero.util.MyLog;

@SuppressLint("HandlerLeak")
final class SecretCleanUpHandler extends Handler {
    final SecretCleanUpActivity activity;

    private SecretCleanUpHandler(SecretCleanUpActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    SecretCleanUpHandler(SecretCleanUpActivity activity, byte ignored) {
        this(activity);
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // obj is the label shown as currently scanned; progressPercent is only read and
                // copied to the bar here.
                this.activity.appLabel = (String) message.obj;
                this.activity.totalApps = this.activity.gameList.size();
                this.activity.amountText.setText("正在扫描 : " + this.activity.appLabel);
                this.activity.ramProgressBar.setProgress(this.activity.progressPercent);
                break;
            case 1:
                this.activity.choice = (String) message.obj;
                this.activity.lastIndex = message.arg1;
                this.activity.currentBean = (SecretBean) this.activity.gameList.get(this.activity.lastIndex);
                // The choice is stored but not tested here. Any arg1 within gameList opens that
                // package's details, and an index outside it throws.
                ActivityUtil.gotoInstalledAppDetailInfos(this.activity, this.activity.currentBean.packageName);
                break;
            case 3:
                this.activity.choice = (String) message.obj;
                this.activity.lastIndex = message.arg1;
                this.activity.currentBean = (SecretBean) this.activity.gameList.get(this.activity.lastIndex);
                // obj "0" unchecks and any other string checks. Nothing is summed, so only the
                // checked count and select-all state change. Example: 4 checked of 5 turns the
                // toggle off.
                if (this.activity.choice.equals("0")) {
                    if (this.activity.checkedPositions.contains(this.activity.lastIndex)) {
                        // The boxed Integer makes this remove by value rather than by index.
                        this.activity.checkedPositions.remove(Integer.valueOf(this.activity.lastIndex));
                    }
                } else if (!this.activity.checkedPositions.contains(this.activity.lastIndex)) {
                    this.activity.checkedPositions.add(Integer.valueOf(this.activity.lastIndex));
                }
                this.activity.checkedCount = this.activity.checkedPositions.size();
                this.activity.totalApps = this.activity.gameList.size();
                MyLog.error("", "---selectPositionSize = " + this.activity.checkedCount + ",   cleanAppAmount = " + this.activity.totalApps);
                if (this.activity.checkedCount == this.activity.totalApps) {
                    this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                    this.activity.allChecked = true;
                    break;
                }
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.close);
                this.activity.allChecked = false;
                break;
            case 4:
                this.activity.adapter.setDataList(this.activity.gameList);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.adapter);
                this.activity.appListView.setVisibility(0);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.speedupButton.setText("重新扫描");
                this.activity.speedupButton.setTextColor(this.activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
                // Both progress bars are hidden (8 is View.GONE) and the list is shown (0 is
                // View.VISIBLE); the count label shows the size of gameList.
                this.activity.ramProgressBar.setVisibility(8);
                this.activity.ramProgressBar.setProgress(this.activity.progressPercent);
                this.activity.scanProgressBar.setVisibility(8);
                this.activity.totalApps = this.activity.gameList.size();
                this.activity.amountText.setText("隐私项 : " + this.activity.totalApps);
                this.activity.checkedPositions.clear();
                // everything found is checked by default
                for (BaseObject object : this.activity.gameList) {
                    this.activity.currentBean = (SecretBean) object;
                    this.activity.currentBean.isChecked = true;
                    this.activity.checkedPositions.add(Integer.valueOf(this.activity.gameList.indexOf(object)));
                }
                this.activity.allChecked = true;
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                break;
            case 5:
                this.activity.adapter.setDataList(this.activity.gameList);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.adapter);
                this.activity.appListView.setVisibility(0);
                // Code 5 keeps the existing checks and resets scanning to false, which
                // SecretCleanUpTask reads to choose its next message.
                this.activity.scanning = false;
                this.activity.ramProgressBar.setVisibility(8);
                this.activity.scanProgressBar.setVisibility(8);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.speedupButton.setText("重新扫描");
                this.activity.speedupButton.setTextColor(this.activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
                this.activity.totalApps = this.activity.gameList.size();
                this.activity.amountText.setText("隐私项 : " + this.activity.totalApps);
                break;
            default:
                break;
        }
    }
}
