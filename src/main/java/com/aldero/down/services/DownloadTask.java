/*
 * Runs one HTTP download on its own thread. It appends to a temp file from the position given by
 * that file's current length. It reports percent steps, completion or failure to its
 * DownloadManager. stopDownload only raises a volatile flag checked before each read, so stopping
 * is cooperative and a stopped run ends without any callback.
 */
package com.aldero.down.services;

import com.aldero.http.SyncHttp;
import com.aldero.model.Game;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

/**
 * 一个文件的下载线程. The data goes into "<name>.tmp" beside the target and is renamed when
 * complete; a new task for the same file continues from the length already written (Range).
 * A thread runs once: pausing stops it, and continuing starts a copy.
 */
final class DownloadTask extends Thread {
	final DownloadManager manager;
	final String url;
	final String gameHashMap;
	final Game game;
	/** 下载完成后的文件 */
	final File file;
	/** 下载中的文件 */
	final File tempFile;
	/** 下载进度(百分比) */
	int progress = 0;
	private volatile boolean stopped = false;

	DownloadTask(DownloadManager manager, String url, String gameHashMap, Game game, File file) {
		this.manager = manager;
		this.url = url;
		this.gameHashMap = gameHashMap;
		this.game = game;
		this.file = file;
		this.tempFile = new File(file.getPath() + ".tmp");
	}

	/**
	 * Copy constructor for restarts. It keeps the same manager, url, game and file and the last
	 * percent, so progress is not reported backwards, but it is a new unstarted thread.
	 */
	DownloadTask(DownloadTask task) {
		this(task.manager, task.url, task.gameHashMap, task.game, task.file);
		progress = task.progress;
	}

	void stopDownload() {
		stopped = true;
	}

	@Override
	public void run() {
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			tempFile.getParentFile().mkdirs();
			long downloaded = tempFile.length();
			// 已有部分数据则从断点处续传
			HttpEntity entity = SyncHttp.httpGet(url, downloaded > 0 ? "bytes=" + downloaded + "-" : null);
			// Example: 300 bytes already in the temp file and a 700-byte reply give a total of
			// 1000. Without a length, total is -1 and no progress is reported until completion
			// sets 100.
			long total = entity.getContentLength() > 0 ? downloaded + entity.getContentLength() : -1;
			in = entity.getContent();
			out = new RandomAccessFile(tempFile, "rw");
			out.seek(downloaded);
			byte[] buf = new byte[4096];
			int len;
			while (!stopped && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				downloaded += len;
				// Reported only when the whole percent rises, so there are at most about a hundred
				// callbacks per run.
				if (total > 0 && (int) (downloaded * 100 / total) > progress) {
					progress = (int) (downloaded * 100 / total);
					manager.onTaskProgress(this);
				}
			}
			out.close();
			// Nulled so the finally block does not close it a second time.
			out = null;
			if (!stopped) {
				// An old file with the target name is removed first so the rename does not run
				// into it.
				file.delete();
				if (!tempFile.renameTo(file)) {
					throw new IOException("rename failed: " + tempFile);
				}
				progress = 100;
				manager.onTaskDone(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after a stop is only logged, because the manager has already moved the
			// task.
			if (!stopped) {
				manager.onTaskFailed(this);
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
