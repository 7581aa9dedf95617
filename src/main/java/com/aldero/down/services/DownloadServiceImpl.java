/*
 * Binder that lets bound clients drive the service's shared DownloadManager: addTask and
 * startManage forward to it directly, while pauseTask, continueTask and deleteTask have empty
 * bodies and do nothing.
 */
package com.aldero.down.services;

import android.os.RemoteException;

class DownloadServiceImpl extends IDownloadService.Stub {
	final DownloadService service;

	DownloadServiceImpl(DownloadService service) {
		this.service = service;
	}

	@Override
	public void pauseTask(String key) throws RemoteException {

	}

	@Override
	public void addTask(String url, String gameHashMap) throws RemoteException {
		service.mDownloadManager.addTask(url, gameHashMap);
	}

	@Override
	public void startManage() throws RemoteException {
		service.mDownloadManager.startManage();
	}

	@Override
	public void continueTask(String key) throws RemoteException {

	}

	@Override
	public void deleteTask(String key) throws RemoteException {

	}

}
