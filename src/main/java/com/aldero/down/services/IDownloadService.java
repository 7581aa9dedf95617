/*
 * Declares the download actions a client can call on the download service, matching
 * DownloadManager's add, pause, continue, delete and startManage. Stub adds nothing to Binder, so
 * calls go straight to the implementing object in the same process.
 */
package com.aldero.down.services;

import android.os.Binder;
import android.os.RemoteException;

/**
 * 下载服务接口, DownloadService绑定时返回其实现
 */
public interface IDownloadService {

	public void pauseTask(String key) throws RemoteException;

	public void addTask(String url, String gameHashMap) throws RemoteException;

	public void startManage() throws RemoteException;

	public void continueTask(String key) throws RemoteException;

	public void deleteTask(String key) throws RemoteException;

	/**
	 * Local binder: a client in the same process casts the IBinder it gets back to this type.
	 */
	public static abstract class Stub extends Binder implements IDownloadService {
	}
}
