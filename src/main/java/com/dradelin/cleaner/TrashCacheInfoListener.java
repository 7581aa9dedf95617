package com.dradelin.cleaner;

import com.aldero.bean.TrashBean;
import com.aldero.customview.SysCacheInfoUtil;
import com.aldero.util.MyLog;

final class TrashCacheInfoListener implements SysCacheInfoUtil.OnSystemAppinfoListener {

	TrashCacheInfoListener(TrashCleanningActivity trashcleanningactivity) {
		activity = trashcleanningactivity;
	}

	@Override
	public final void onSuccess(TrashBean trashBean) {
		// Null beans and zero or negative cache sizes are dropped.
		if (trashBean != null && trashBean.cacheSize > 0L) {
			trashBean.isChecked = true;
			// Type 0 makes the handler count this item by cacheSize rather than trashFileVolume.
			// Index 0 puts it first in group 0.
			trashBean.type = 0;
			activity.groups.get(0).getGroupChild().add(0, trashBean);
			MyLog.error("RubbishCleanningActivity", (new StringBuilder()).append("-- cache info : name = ").append(trashBean.appName).append(", ").toString());
			// Counted here, on the main thread with the add above: a progress message could come
			// after the scan's result message (2) has already shown the total.
			activity.remainingVolume = activity.remainingVolume + trashBean.cacheSize;
		}
	}

	final TrashCleanningActivity activity;
}
