/*
 * Receives the result codes that the scan tasks post and runs the matching CleanModel step on this
 * handler's thread. Every case closes the shared database after its step. Codes 1, 3 and 5 start
 * killing, trash cleaning and APK deletion; codes 2 and 4 only log that nothing was found.
 */
package com.dradelin.clean;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.aldero.db.DBManager;
import com.aldero.util.MyLog;

@SuppressLint("HandlerLeak")
final class CleanHandler extends Handler {
	final CleanModel owner;

	CleanHandler(CleanModel owner) {
		super();
		this.owner=owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1://快速清理一键加速
			 CleanModel.quickSpeedup(owner);
			 DBManager.closeDataBase();
			break;
		case 2://非常干净,没有残留垃圾
			MyLog.error("ClearModel", "---非常干净,没有残留垃圾");
			DBManager.closeDataBase();
			break;
		case 3://清理缓存和手机找出应该删除的文件夹的缓存
			CleanModel.cleanTrash(owner);
			DBManager.closeDataBase();
			break;
		case 4:
			MyLog.error("ClearModel", "---非常干净,没有重复安装包");
			DBManager.closeDataBase();
			break;
		case 5:
			CleanModel.deleteApks(owner);
			DBManager.closeDataBase();
			break;
		// Other codes, including any that the folder scans send through the same handler, are
		// ignored.
		default:
			break;
		}
	}
}
