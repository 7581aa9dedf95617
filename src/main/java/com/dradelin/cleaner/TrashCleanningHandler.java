/*
 * Main-thread Handler that runs the trash-cleaning screen of a TrashCleanningActivity, updating
 * its fields and views in place. During a scan, message 0 adds to the found volume and 3 moves the
 * progress bar; the outcome then shows the clean state (1), selects every item (2) or shows a
 * stopped scan (5). Message 4 checks or unchecks one item and keeps selectedVolume, the three
 * index lists and the select-all toggle consistent; messages 6 to 9 report deletions and prompts.
 * Groups 0, 1 and 2 feed selectedCacheIndexes, selectedLeftoverIndexes and selectedAdIndexes in
 * that order.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.aldero.bean.TrashBean;
import com.aldero.util.CleanTrashUtil;
import com.aldero.util.FolderUtil;

import java.util.Iterator;

@SuppressLint("HandlerLeak")
final class TrashCleanningHandler extends Handler {

	private TrashCleanningHandler(TrashCleanningActivity activity) {
		this.activity = activity;
	}

	TrashCleanningHandler(TrashCleanningActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 0:
			// arg1 is an int, so one message adds at most Integer.MAX_VALUE to the running total.
			activity.remainingVolume = activity.remainingVolume + message.arg1;
			break;

		case 3:
			// arg1 is the progress value for the bar and obj the name being scanned, shown after
			// the scanning prefix.
			activity.scannedCount = message.arg1;
			String scanningName = (String) message.obj;
			activity.appsScanProgress.setProgress(activity.scannedCount);
			activity.scanProgressText.setText("正在扫描 : " + scanningName);
			break;

		case 1:
			activity.appsScanProgress.setVisibility(View.GONE);
			activity.scanProgress.setVisibility(View.GONE);
			// Only an empty result switches to the "very clean, no leftover trash" text and a Done
			// button; when items were found, this message only removes the progress bars.
			if (activity.scanIndex <= 0) {
				activity.scanProgressText.setVisibility(View.GONE);
				activity.scanCompletedText.setVisibility(View.VISIBLE);
				activity.scanCompletedText.setText("非常干净,没有残留垃圾");
				activity.deleteButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
				activity.deleteButton.setTextColor(activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
				activity.deleteButton.setText("完成");
				activity.selectAllButton.setVisibility(View.GONE);
			}
			break;

		case 2:
			activity.adapter.notifyDataSetChanged();
			activity.managerLayout.setVisibility(View.VISIBLE);
			activity.appsScanProgress.setVisibility(View.GONE);
			activity.scanProgress.setVisibility(View.GONE);
			activity.scanProgressText.setVisibility(View.GONE);
			activity.scanCompletedText.setVisibility(View.VISIBLE);
			activity.selectAllButton.setVisibility(View.VISIBLE);
			// Cleared first so a repeated result message rebuilds the selection instead of adding
			// every index and size twice.
			activity.selectedCacheIndexes.clear();
			activity.selectedLeftoverIndexes.clear();
			activity.selectedAdIndexes.clear();
			activity.selectedVolume = 0L;
			for (Iterator iterator1 = activity.groups.get(0).getGroupChild().iterator(); iterator1.hasNext();) {
				TrashBean cachetrashbean = (TrashBean) iterator1.next();
				cachetrashbean.isChecked = true;
				int j = activity.groups.get(0).getGroupChild().indexOf(cachetrashbean);
				// Type 0 rows, such as the system cache rows TrashCacheInfoListener adds, count by
				// cacheSize; other rows count by trashFileVolume. Example: a 10 MB type-0 row and
				// a 5 MB other row add 15 MB.
				if (cachetrashbean.type == 0)
					activity.selectedVolume = activity.selectedVolume + cachetrashbean.cacheSize;
				else
					activity.selectedVolume = activity.selectedVolume + cachetrashbean.trashFileVolume;
				activity.selectedCacheIndexes.add(Integer.valueOf(j));
			}

			// Groups 1 and 2 count by trashFileVolume. Continuing the example, 2 MB and 1 MB rows
			// there bring selectedVolume to 18 MB and selectedCount to 4.
			for (Iterator iterator2 = activity.groups.get(1).getGroupChild().iterator(); iterator2.hasNext();) {
				TrashBean cachetrashbean = (TrashBean) iterator2.next();
				cachetrashbean.isChecked = true;
				activity.selectedLeftoverIndexes.add(Integer.valueOf(activity.groups.get(1).getGroupChild().indexOf(cachetrashbean)));
				activity.selectedVolume = activity.selectedVolume + cachetrashbean.trashFileVolume;
			}

			for (Iterator iterator3 = activity.groups.get(2).getGroupChild().iterator(); iterator3.hasNext();) {
				TrashBean cachetrashbean = (TrashBean) iterator3.next();
				cachetrashbean.isChecked = true;
				activity.selectedAdIndexes.add(Integer.valueOf(activity.groups.get(2).getGroupChild().indexOf(cachetrashbean)));
				activity.selectedVolume = activity.selectedVolume + cachetrashbean.trashFileVolume;
			}

			activity.adapter.notifyDataSetChanged();
			activity.selectAll = true;
			// The counts come from the index lists, so they match the rows just checked.
			activity.cacheIndex = activity.selectedCacheIndexes.size();
			activity.leftoverIndex = activity.selectedLeftoverIndexes.size();
			activity.adIndex = activity.selectedAdIndexes.size();
			activity.selectedCount = activity.cacheIndex + activity.leftoverIndex + activity.adIndex;
			// scanIndex totals the three trash lists, which need not equal the group rows counted
			// above; the select-all test in message 4 compares against it.
			activity.scanIndex = activity.cacheTrash.size() + activity.leftoverTrash.size() + activity.adTrash.size();
			// The heading shows remainingVolume, the total found, while the button shows
			// selectedVolume, the checked part.
			activity.scanCompletedText.setText((new StringBuilder()).append("共").append(activity.scanIndex).append("项残留垃圾,清理可节省SD卡")
					.append(FolderUtil.formatFileSize(activity.remainingVolume, 2)).toString());
			activity.deleteButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
			activity.deleteButton.setTextColor(activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
			activity.deleteButton.setText((new StringBuilder()).append("一健清理 (")
					.append(FolderUtil.formatFileSize(activity.selectedVolume, 2)).append(")").toString());
			break;

		case 4:
			activity.choice = (String) message.obj;
			activity.selectedChild = message.arg1;
			activity.selectedGroup = message.arg2;
			// Case 4: arg2, stored in selectedGroup, picks the group, and arg1, stored in
			// selectedChild, picks the item within it.
			activity.currentItem = activity.groups.get(activity.selectedGroup).getChild(activity.selectedChild);
			// Choice "0" unchecks: the size is subtracted only if the index was selected and
			// selectedVolume is at least that size, so this step never takes it below zero.
			// Example: 18 MB minus a 5 MB leftover gives 13 MB; a second uncheck of it changes
			// nothing.
			if (activity.choice.equals("0")) {
				if (activity.selectedGroup == 0) {
					if (activity.currentItem.type == 0)
						activity.lastVolume = activity.currentItem.cacheSize;
					else
						activity.lastVolume = activity.currentItem.trashFileVolume;
					if (activity.selectedCacheIndexes.contains(Integer.valueOf(activity.selectedChild))) {
						activity.selectedCacheIndexes.remove(Integer.valueOf(activity.selectedChild));
						if (activity.selectedVolume >= activity.lastVolume)
							activity.selectedVolume = activity.selectedVolume - activity.lastVolume;
					}
				} else if (activity.selectedGroup == 1) {
					activity.lastVolume = activity.currentItem.trashFileVolume;
					if (activity.selectedLeftoverIndexes.contains(Integer.valueOf(activity.selectedChild))) {
						activity.selectedLeftoverIndexes.remove(Integer.valueOf(activity.selectedChild));
						if (activity.selectedVolume >= activity.lastVolume)
							activity.selectedVolume = activity.selectedVolume - activity.lastVolume;
					}
				} else if (activity.selectedGroup == 2) {
					activity.lastVolume = activity.currentItem.trashFileVolume;
					if (activity.selectedAdIndexes.contains(Integer.valueOf(activity.selectedChild))) {
						activity.selectedAdIndexes.remove(Integer.valueOf(activity.selectedChild));
						if (activity.selectedVolume >= activity.lastVolume)
							activity.selectedVolume = activity.selectedVolume - activity.lastVolume;
					}
				}
			} else if (activity.selectedGroup == 0) {
				if (activity.currentItem.type == 0)
					activity.lastVolume = activity.currentItem.cacheSize;
				else
					activity.lastVolume = activity.currentItem.trashFileVolume;
				if (!activity.selectedCacheIndexes.contains(Integer.valueOf(activity.selectedChild))) {
					activity.selectedCacheIndexes.add(Integer.valueOf(activity.selectedChild));
					activity.selectedVolume = activity.selectedVolume + activity.lastVolume;
				}
			} else if (activity.selectedGroup == 1) {
				activity.lastVolume = activity.currentItem.trashFileVolume;
				if (!activity.selectedLeftoverIndexes.contains(Integer.valueOf(activity.selectedChild))) {
					activity.selectedLeftoverIndexes.add(Integer.valueOf(activity.selectedChild));
					activity.selectedVolume = activity.selectedVolume + activity.lastVolume;
				}
			} else if (activity.selectedGroup == 2) {
				activity.lastVolume = activity.currentItem.trashFileVolume;
				if (!activity.selectedAdIndexes.contains(Integer.valueOf(activity.selectedChild))) {
					activity.selectedAdIndexes.add(Integer.valueOf(activity.selectedChild));
					activity.selectedVolume = activity.selectedVolume + activity.lastVolume;
				}
			}
			activity.cacheIndex = activity.selectedCacheIndexes.size();
			activity.leftoverIndex = activity.selectedLeftoverIndexes.size();
			activity.adIndex = activity.selectedAdIndexes.size();
			activity.selectedCount = activity.cacheIndex + activity.leftoverIndex + activity.adIndex;
			activity.scanIndex = activity.cacheTrash.size() + activity.leftoverTrash.size() + activity.adTrash.size();
			// With nothing checked, the button drops the size suffix.
			if (activity.selectedCount > 0)
				activity.deleteButton.setText((new StringBuilder()).append("一健清理 (").append(FolderUtil.formatFileSize(activity.selectedVolume, 2)).append(")").toString());
			else
				activity.deleteButton.setText("一健清理");
			// Select-all is on only when the checked count equals the scanIndex total, e.g. 4 of
			// 4; 3 of 4 turns it off.
			if (activity.selectedCount == activity.scanIndex) {
				activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.settings_toggle_on);
				activity.selectAll = true;
			} else {
				activity.selectAllButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.close);
				activity.selectAll = false;
			}
			break;

		case 5:
			// Shows the list of what was found so far, turns the button into a rescan and hides
			// select-all.
			activity.finishScanning();
			activity.adapter.notifyDataSetChanged();
			activity.trashListView.setAdapter(activity.adapter);
			activity.appsScanProgress.setVisibility(View.GONE);
			activity.scanProgress.setVisibility(View.GONE);
			activity.scanProgressText.setVisibility(View.GONE);
			activity.scanCompletedText.setVisibility(View.VISIBLE);
			// Counted here, as case 2 does: the scan's result step counts only when not stopped,
			// and the system cache row can be listed after it.
			activity.scanIndex = activity.cacheTrash.size() + activity.leftoverTrash.size() + activity.adTrash.size();
			activity.scanCompletedText.setText((new StringBuilder()).append("共").append(activity.scanIndex).append("项残留垃圾,清理可节省SD卡")
					.append(FolderUtil.formatFileSize(activity.remainingVolume, 2)).toString());
			activity.deleteButton.setBackgroundResource(com.shouji.quanmian.uzp.R.drawable.clean_cache_normal_btn_image);
			activity.deleteButton.setTextColor(activity.resources.getColor(com.shouji.quanmian.uzp.R.color.white));
			activity.deleteButton.setText("重新扫描");
			activity.selectAllButton.setVisibility(View.GONE);
			break;

		case 6:
			// Refreshes the list before the tip and the result screen appear.
			activity.adapter.notifyDataSetChanged();
			// Case 6: the cleaned total is recorded before the message and showCleanResult run.
			CleanTrashUtil.updateCleannedTrashVolume(activity.deletedVolume);
			activity.showTips((new StringBuilder()).append("共为您清理了").append(FolderUtil.formatFileSize(activity.deletedVolume, 2)).append("垃圾文件").toString());
			activity.showCleanResult();
			break;

		case 7:
			// Each message lowers the remaining count by one. Example: 3 becomes 2 and the heading
			// reads 2 items; at 0 it shows the cleaned total from deletedVolume and the button
			// reads Done.
			activity.scanIndex = activity.scanIndex - 1;
			if (activity.scanIndex <= 0) {
				activity.scanCompletedText.setText((new StringBuilder()).append("共为您清理了").append(FolderUtil.formatFileSize(activity.deletedVolume, 2)).append("垃圾文件").toString());
				activity.deleteButton.setText("完成");
			} else {
				activity.scanCompletedText.setText((new StringBuilder()).append("共").append(activity.scanIndex).append("项残留垃圾,清理可节省SD卡")
						.append(FolderUtil.formatFileSize(activity.remainingVolume, 2)).toString());
				activity.deleteButton.setText((new StringBuilder()).append("一健清理 (")
						.append(FolderUtil.formatFileSize(activity.selectedVolume, 2)).append(")").toString());
			}
			activity.adapter.notifyDataSetChanged();
			break;

		case 8:
			activity.choice = (String) message.obj;
			activity.selectedChild = message.arg1;
			activity.selectedGroup = message.arg2;
			// Case 8: the arguments are passed as selectedChild, then selectedGroup, with the same
			// mapping as case 4. deletedVolume starts from zero so that only this item is recorded.
			activity.deletedVolume = 0L;
			// The item is deleted, then whatever deletedVolume holds afterwards is recorded and
			// the result screen shown.
			activity.deleteTrashItem(activity.selectedChild, activity.selectedGroup);
			CleanTrashUtil.updateCleannedTrashVolume(activity.deletedVolume);
			activity.showCleanResult();
			break;

		case 9:
			// A prompt to select items first, with no change to the selection or volumes.
			activity.showTips("请先选择需要清理的残留项.");
			break;
		}
	}

	final TrashCleanningActivity activity;
}
