/*
 * Main-thread message handler that applies the UI and selection changes for RamCleanupActivity,
 * reading and writing the activity's fields directly. message.what picks the step: 0 and 4 bind
 * appInfoList to the list, and 1 toggles one app's selection and the releasableRam total. Codes 2
 * and 3 apply released memory, and 3 also shows the completion panel. Code 5 shows that panel
 * after a stopped scan, 6 opens an app's system details, and 7 kills or white-lists one app.
 * Unknown codes are ignored.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.aldero.db.manager.WhiteListManager;
import com.aldero.util.ActivityUtil;
import com.aldero.util.FolderUtil;

@SuppressLint("HandlerLeak")
final class RamCleanupHandler extends Handler {
    final RamCleanupActivity activity;

    private RamCleanupHandler(RamCleanupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    RamCleanupHandler(RamCleanupActivity activity, byte ignored) {
        this(activity);
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                this.activity.cleanupAdapter.setDataList(this.activity.appInfoList);
                this.activity.cleanupAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.cleanupAdapter);
                break;
            case 1:
                // obj "0" unchecks the app at arg1 and any other string checks it, and an arg1
                // outside appInfoList throws on get. The total changes only when membership
                // changes, so a repeated message does not count an app twice. Example: checking an
                // app with usingRam 40 twice adds 40 once.
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentApp = this.activity.appInfoList.get(this.activity.itemPosition);
                if (this.activity.choice.equals("0")) {
                    if (this.activity.checkedIndexes.contains(this.activity.itemPosition)) {
                        // The boxed Integer makes this remove by value; an int argument on a List
                        // would remove the element at that index instead.
                        this.activity.checkedIndexes.remove(Integer.valueOf(this.activity.itemPosition));
                        this.activity.releasableRam = this.activity.releasableRam - this.activity.currentApp.usingRam;
                    }
                } else if (!this.activity.checkedIndexes.contains(this.activity.itemPosition)) {
                    this.activity.checkedIndexes.add(Integer.valueOf(this.activity.itemPosition));
                    this.activity.releasableRam = this.activity.releasableRam + this.activity.currentApp.usingRam;
                }
                this.activity.speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(this.activity.releasableRam, 2) + ")");
                // With every row checked, the select-all toggle turns on, otherwise off. Example:
                // 3 checked of 3 apps gives on; 2 of 3 gives off.
                this.activity.lastPosition = this.activity.checkedIndexes.size();
                this.activity.appCount = this.activity.appInfoList.size();
                if (this.activity.lastPosition == this.activity.appCount) {
                    this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                    this.activity.selectAll = true;
                    break;
                }
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.close);
                this.activity.selectAll = false;
                break;
            case 2:
                this.activity.speedupButton.setText("一键清理");
                this.activity.applyReleasedRam();
                // The pending total is cleared only after applyReleasedRam has run.
                this.activity.releasableRam = 0L;
                break;
            case 3:
                // 8 and 0 are View.GONE and View.VISIBLE: the list is hidden and the completion
                // panel shown with the scannedRam total.
                this.activity.appListView.setVisibility(8);
                this.activity.completedLayout.setVisibility(0);
                this.activity.cleanVolumeText.setText("共清理内存 " + FolderUtil.formatFileSize(this.activity.scannedRam, 2));
                this.activity.speedupButton.setText("完成");
                this.activity.applyReleasedRam();
                break;
            case 4:
                // RamCleanupTask passes code 4 to sendState when a scan ends without a stop
                // request.
                this.activity.cleanupAdapter.setDataList(this.activity.appInfoList);
                this.activity.cleanupAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.cleanupAdapter);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.speedupButton.setTextColor(this.activity.getResources().getColor(com.shouji.quanmian.uzp.R.color.white));
                this.activity.ramInfoLayout.setVisibility(0);
                this.activity.refreshRamUsage();
                // The label uses releasableRam as it stands; the loop below marks rows checked but
                // does not add their usingRam to it.
                this.activity.speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(this.activity.releasableRam, 2) + ")");
                this.activity.checkAllLayout.setVisibility(0);
                // Clearing first keeps indexes from an earlier list out. With 3 apps, the set ends
                // as 0, 1, 2.
                this.activity.checkedIndexes.clear();
                this.activity.appCount = this.activity.appInfoList.size();
                // everything found is checked by default
                for (int index = 0; index < this.activity.appCount; index++) {
                    this.activity.appInfoList.get(index).isChecked = true;
                    this.activity.checkedIndexes.add(Integer.valueOf(index));
                }
                this.activity.selectAll = true;
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                break;
            case 5:
                // Code 5 follows a stopped scan. It keeps the list bound but hidden behind the
                // completion panel, labels the button for a rescan and replaces the summary with a
                // fixed message.
                this.activity.finishScanning();
                this.activity.cleanupAdapter.setDataList(this.activity.appInfoList);
                this.activity.cleanupAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.cleanupAdapter);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.ramInfoLayout.setVisibility(0);
                this.activity.appListView.setVisibility(8);
                this.activity.completedLayout.setVisibility(0);
                this.activity.speedupButton.setText("重新扫描");
                this.activity.completedText.setVisibility(8);
                this.activity.cleanVolumeText.setText("恭喜你,手机已加速到最佳状态!");
                this.activity.refreshRamUsage();
                break;
            case 6:
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentApp = this.activity.appInfoList.get(this.activity.itemPosition);
                if (this.activity.choice.equals("0")) {
                    // Only choice "0" opens the system details page for the app's package; other
                    // strings just record the position.
                    ActivityUtil.gotoInstalledAppDetailInfos(this.activity, this.activity.currentApp.packageName);
                }
                break;
            case 7:
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentApp = this.activity.appInfoList.get(this.activity.itemPosition);
                if (this.activity.choice.equals("0")) {
                    // killedRam holds the app's usingRam only while applyKilledRam runs and is zero
                    // again afterwards.
                    this.activity.killApp(this.activity.itemPosition);
                    this.activity.collectCheckedIndexes();
                    this.activity.killedRam = this.activity.currentApp.usingRam;
                    this.activity.applyKilledRam();
                    this.activity.killedRam = 0L;
                    break;
                }
                // Any other choice still applies the app's usingRam, then white-lists its package
                // and drops its row. currentApp was read before the removal, so its package name
                // stays available.
                this.activity.killedRam = this.activity.currentApp.usingRam;
                this.activity.applyKilledRam();
                this.activity.killedRam = 0L;
                WhiteListManager.insertAppIntoWhiteList(this.activity.currentApp.packageName);
                // itemPosition is an int, so this removes by index and later rows shift down by
                // one. collectCheckedIndexes runs after it and so works on the shortened list.
                this.activity.appInfoList.remove(this.activity.itemPosition);
                this.activity.collectCheckedIndexes();
                this.activity.cleanupAdapter.setDataList(this.activity.appInfoList);
                this.activity.cleanupAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
