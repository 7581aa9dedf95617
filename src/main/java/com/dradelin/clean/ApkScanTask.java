/*
 * Scans the SD card for .apk files on a background thread, collecting them into the owning
 * CleanModel's apkList. When the scan ends, it reports through the model's handler: code 5 means
 * APKs were found and should be deleted, code 4 means there were none.
 */
package com.dradelin.clean;

import android.os.AsyncTask;

import com.aldero.bean.AppInfoBean;
import com.aldero.constants.AppData;
import com.aldero.util.FileUtil;
import com.aldero.util.FolderUtil;

import java.util.ArrayList;

final class ApkScanTask extends AsyncTask {
	
	CleanModel owner;
	@Override
	protected final Object doInBackground(Object... params) {
		// When the SD check fails, no scan runs and the list comes back as it was.
		if(FileUtil.isSdRun()){
			new FolderUtil(owner.context).readFolder(AppData.sdCardDir, ".apk", owner.apkList,true,owner.handler, -1, -1,1L);
		}
		return owner.apkList;
	}
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<AppInfoBean> list = (ArrayList<AppInfoBean>) result;
		super.onPostExecute(list);
		// A null apkScanTask means the model has dropped this scan, so no result is sent;
		// otherwise the field is cleared so a new scan can start.
		if(owner.apkScanTask!=null){
			owner.apkScanTask = null;
			if (list.size()>0) {
				owner.handler.sendEmptyMessage(5);
			}else{
				owner.handler.sendEmptyMessage(4);
			}
		}
	}
}
