/*
 * Main-thread message handler that applies the UI and selection changes for RamSpeedupActivity,
 * reading its fields directly and calling its static helpers with the activity as argument.
 * message.what picks the step: 0 and 4 rebind ramAdapter, and 1 toggles one app's selection and
 * pendingMemory. Codes 2 and 3 apply pending memory, and 3 also shows the completion panel. Code 5
 * shows that panel after a stopped scan, 6 opens app details, and 7 kills or white-lists one app.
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
final class RamSpeedupHandler extends Handler {
    final RamSpeedupActivity activity;

    private RamSpeedupHandler(RamSpeedupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    RamSpeedupHandler(RamSpeedupActivity activity, byte ignored) {
        this(activity);
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                this.activity.ramAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.ramAdapter);
                break;
            case 1:
                // For cases 1, 6 and 7, obj is "0" or another string, and arg1 is a position in
                // appInfos kept in itemPosition; an out-of-range arg1 throws here.
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentInfo = this.activity.appInfos.get(this.activity.itemPosition);
                // pendingMemory moves only when membership changes, so a repeated select does not
                // add the same usingRam twice. Example: selecting a row with usingRam 40 twice
                // adds 40 once.
                if (this.activity.choice.equals("0")) {
                    if (this.activity.selectedIndexes.contains(this.activity.itemPosition)) {
                        // The boxed Integer makes this remove by value; an int argument on a List
                        // would remove the element at that index instead.
                        this.activity.selectedIndexes.remove(Integer.valueOf(this.activity.itemPosition));
                        this.activity.pendingMemory = this.activity.pendingMemory - this.activity.currentInfo.usingRam;
                    }
                } else if (!this.activity.selectedIndexes.contains(this.activity.itemPosition)) {
                    this.activity.selectedIndexes.add(Integer.valueOf(this.activity.itemPosition));
                    this.activity.pendingMemory = this.activity.pendingMemory + this.activity.currentInfo.usingRam;
                }
                this.activity.speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(this.activity.pendingMemory, 2) + ")");
                // With every row selected, the select-all toggle turns on, otherwise off. Example:
                // 3 selected of 3 apps gives on; 2 of 3 gives off.
                this.activity.lastIndex = this.activity.selectedIndexes.size();
                this.activity.remainingCount = this.activity.appInfos.size();
                if (this.activity.lastIndex == this.activity.remainingCount) {
                    this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                    this.activity.allSelected = true;
                    break;
                }
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.close);
                this.activity.allSelected = false;
                break;
            case 2:
                this.activity.speedupButton.setText("一键清理");
                RamSpeedupActivity.applyPendingMemory(this.activity);
                // The pending total is cleared only after applyPendingMemory has run.
                this.activity.pendingMemory = 0L;
                break;
            case 3:
                // 8 and 0 are View.GONE and View.VISIBLE: the list is hidden and the completion
                // panel shown with the scannedMemory total.
                this.activity.appListView.setVisibility(8);
                this.activity.completedLayout.setVisibility(0);
                this.activity.cleanVolumeText.setText("共清理内存 " + FolderUtil.formatFileSize(this.activity.scannedMemory, 2));
                this.activity.speedupButton.setText("完成");
                RamSpeedupActivity.applyPendingMemory(this.activity);
                break;
            case 4:
                // RamSpeedupTask passes code 4 to postStatus when a scan ends without a stop
                // request.
                this.activity.ramAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.ramAdapter);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.speedupButton.setTextColor(this.activity.getResources().getColor(com.shouji.quanmian.uzp.R.color.white));
                this.activity.useInfoLayout.setVisibility(0);
                RamSpeedupActivity.refreshRamInfo(this.activity);
                // The label uses pendingMemory as it stands; the loop below marks rows checked but
                // does not add their usingRam to it.
                this.activity.speedupButton.setText("一键加速(" + FolderUtil.formatFileSize(this.activity.pendingMemory, 2) + ")");
                this.activity.checkAllLayout.setVisibility(0);
                // Clearing first keeps indexes from an earlier list out. With 3 apps, the set ends
                // as 0, 1, 2.
                this.activity.selectedIndexes.clear();
                this.activity.remainingCount = this.activity.appInfos.size();
                // everything found is checked by default
                for (int index = 0; index < this.activity.remainingCount; index++) {
                    this.activity.appInfos.get(index).isChecked = true;
                    this.activity.selectedIndexes.add(Integer.valueOf(index));
                }
                this.activity.allSelected = true;
                this.activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
                break;
            case 5:
                // Code 5 follows a stopped scan. It keeps the list bound but hidden behind the
                // completion panel, labels the button for a rescan and replaces the summary with a
                // fixed message.
                RamSpeedupActivity.finishScanning(this.activity);
                this.activity.ramAdapter.notifyDataSetChanged();
                this.activity.appListView.setAdapter(this.activity.ramAdapter);
                this.activity.speedupButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
                this.activity.useInfoLayout.setVisibility(0);
                this.activity.appListView.setVisibility(8);
                this.activity.completedLayout.setVisibility(0);
                this.activity.speedupButton.setText("重新扫描");
                this.activity.completedText.setVisibility(8);
                this.activity.cleanVolumeText.setText("恭喜你,手机已加速到最佳状态!");
                RamSpeedupActivity.refreshRamInfo(this.activity);
                break;
            case 6:
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentInfo = this.activity.appInfos.get(this.activity.itemPosition);
                if (this.activity.choice.equals("0")) {
                    // Only choice "0" opens the system details page for the app's package; other
                    // strings just record the position.
                    ActivityUtil.gotoInstalledAppDetailInfos(this.activity, this.activity.currentInfo.packageName);
                }
                break;
            case 7:
                this.activity.choice = (String) message.obj;
                this.activity.itemPosition = message.arg1;
                this.activity.currentInfo = this.activity.appInfos.get(this.activity.itemPosition);
                if (this.activity.choice.equals("0")) {
                    this.activity.killApp(this.activity.itemPosition);
                    RamSpeedupActivity.collectSelectedIndexes(this.activity);
                    // killedMemory holds the app's usingRam only while applyKilledMemory runs and is
                    // zero again afterwards.
                    this.activity.killedMemory = this.activity.currentInfo.usingRam;
                    RamSpeedupActivity.applyKilledMemory(this.activity);
                    this.activity.killedMemory = 0L;
                    break;
                }
                // Any other choice still applies the app's usingRam, then white-lists its package
                // and drops its row. currentInfo was read before the removal, so its package name
                // stays available.
                this.activity.killedMemory = this.activity.currentInfo.usingRam;
                RamSpeedupActivity.applyKilledMemory(this.activity);
                this.activity.killedMemory = 0L;
                WhiteListManager.insertAppIntoWhiteList(this.activity.currentInfo.packageName);
                // itemPosition is an int, so this removes by index and later rows shift down by
                // one. collectSelectedIndexes runs after it and so works on the shortened list.
                this.activity.appInfos.remove(this.activity.itemPosition);
                RamSpeedupActivity.collectSelectedIndexes(this.activity);
                this.activity.ramAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
