/*
 * Collects trash for the owning CleanModel on a background thread. App caches come in through
 * SysCacheInfoUtil and TrashCallback, then an SD card folder scan adds leftover and ad folders.
 * Afterwards it posts code 2 for an empty result or code 3, which makes the handler run cleanTrash
 * right away.
 */
package com.dradelin.clean;

import android.os.AsyncTask;

import com.aldero.bean.TrashBean;
import com.aldero.constants.AppData;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;

import java.util.ArrayList;

final class TrashScanTask extends AsyncTask {
	
	final CleanModel owner;
	
	 TrashScanTask(CleanModel owner) {
		super();
		this.owner=owner;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		// Without the SD check passing, the trash list comes back as startTrashScan left it.
		if(FileUtil.isSdRun()){
			owner.sysCacheInfo.getAppCache();
			new FolderUtil(owner.context).readRubbishFolder(AppData.sdCardDir, owner.trashList,owner.trashPaths,owner.adFolders, true, owner.handler, -1, -1,1L);
		}
		return owner.trashList;
	}
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<TrashBean> list = (ArrayList<TrashBean>) result;
		super.onPostExecute(list);
		// Clearing trashTask lets startTrashScan run again; if the field was already null, no
		// result is posted.
		if(owner.trashTask!=null){
			owner.trashTask=null;
			if (list.size()<=0) {
				owner.handler.sendEmptyMessage(2);
			}else{
				owner.handler.sendEmptyMessage(3);
			}
		}
	}
}
