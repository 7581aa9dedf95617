/*
 * Receives each app cache entry that SysCacheInfoUtil finds during a trash scan. It tags the entry
 * as type 0, so cleanTrash frees it with freeStorage and does not delete it from disk.
 */
package com.dradelin.clean;

import com.aldero.bean.TrashBean;
import com.aldero.customview.SysCacheInfoUtil.OnSystemAppinfoListener;

final class TrashCallback implements OnSystemAppinfoListener {
	final CleanModel owner;
	TrashCallback(CleanModel owner) {
		this.owner=owner;

	}
	
	@Override
	public final void onSuccess(TrashBean bean) {//添加缓存垃圾
		bean.type=0;
		// New entries go to the front; cleanTrash walks from the end, so these are handled last.
		// trashList must already exist, which startTrashScan ensures.
		owner.trashList.add(0,bean);
	}
}
