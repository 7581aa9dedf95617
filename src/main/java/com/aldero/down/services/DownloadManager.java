/*
 * Keeps two lists of DownloadTask threads, running and paused, and moves tasks between them while
 * holding this object's lock. Every public action and every callback from a task thread is
 * synchronized on the manager. A task thread reports through onTaskProgress, onTaskDone and
 * onTaskFailed, and each first checks that the task object is still in the running list. A thread
 * that was paused, deleted or replaced by close therefore can no longer change state or broadcast.
 * Because a Thread starts only once, continuing or restarting a task always puts a new
 * DownloadTask copy in the list.
 */
package com.aldero.down.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aldero.bean.BaseObject;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;
import com.aldero.util.Tool;

import java.io.File;
import java.util.ArrayList;

/**
 * 游戏下载管理. Files go into the download folder (Tool.getDownFloderUrl) under the game's apk
 * name, or the last part of the url when no game in "download_list" has that url. Every change is
 * broadcast as "com.dradelin.cleaner.action.down" with "type", "url", "process_progress"
 * (percent, as a string) and the "key_game_hashmap" given to addTask. The types follow the
 * service's request codes where there is one: 1 loading, 2 done, 3 paused (also after a
 * failure), 4 deleted, 5 continued, 6 added.
 */
public class DownloadManager {
	private static final int TYPE_LOADING = 1;
	private static final int TYPE_DONE = 2;
	private static final int TYPE_PAUSE = 3;
	private static final int TYPE_DELETE = 4;
	private static final int TYPE_CONTINUE = 5;
	private static final int TYPE_ADD = 6;

	private Context mContext;
	/** 下载中(close后等待startManage)的任务 */
	private ArrayList<DownloadTask> mDownloadingTasks = new ArrayList<DownloadTask>();
	/** 暂停的任务 */
	private ArrayList<DownloadTask> mPausingTasks = new ArrayList<DownloadTask>();
	private boolean isRunning = false;

	public DownloadManager(Context context) {
		mContext = context;
	}

	/**
	 * Only tasks that download (or wait for startManage) count; a paused url may be added again,
	 * which continues it.
	 */
	public synchronized boolean hasTask(String url) {
		return getTask(mDownloadingTasks, url) != null;
	}

	public synchronized int getDownloadingTaskCount() {
		return mDownloadingTasks.size();
	}

	public synchronized boolean isRunning() {
		return isRunning;
	}

	public synchronized void addTask(String url, String gameHashMap) {
		// A paused task for the same url is dropped and replaced by a fresh one. The fresh task
		// resumes from the temp file the old one left, because both use the same file name.
		DownloadTask paused = getTask(mPausingTasks, url);
		if (paused != null) {
			mPausingTasks.remove(paused);
		}
		Game game = findGame(url);
		String name = (game != null && !TextUtils.isEmpty(game.getApkName())) ? game.getApkName()
				: url.substring(url.lastIndexOf("/") + 1);
		DownloadTask task = new DownloadTask(this, url, gameHashMap, game,
				new File(Tool.getDownFloderUrl(mContext), name));
		mDownloadingTasks.add(task);
		sendBroadcast(TYPE_ADD, task);
		// startManage starts only tasks still in Thread state NEW, so this starts the new task and
		// leaves running ones alone.
		startManage();
	}

	/**
	 * 开始下载所有未开始的任务(新加的, 继续的, 以及close停下的)
	 */
	public synchronized void startManage() {
		isRunning = true;
		for (DownloadTask task : mDownloadingTasks) {
			// A task that has already been started is skipped, since calling Thread.start on it
			// again would throw IllegalThreadStateException.
			if (task.getState() == Thread.State.NEW) {
				if (task.game != null) {
					// Game download state 1 means downloading; pause and failure set 2, and
					// completion sets 3.
					task.game.setDownState(1);
				}
				task.start();
			}
		}
	}

	/**
	 * Lets a receiver rebuild its view of all tasks. Running tasks are announced as added and
	 * paused ones as paused, each with its last percent.
	 */
	public synchronized void reBroadcastAddAllTask() {
		for (DownloadTask task : mDownloadingTasks) {
			sendBroadcast(TYPE_ADD, task);
		}
		for (DownloadTask task : mPausingTasks) {
			sendBroadcast(TYPE_PAUSE, task);
		}
	}

	public synchronized void pauseTask(String url) {
		DownloadTask task = getTask(mDownloadingTasks, url);
		if (task != null) {
			// Only the stop flag is raised, and the thread ends before its next read. It is no
			// longer in the running list, so its later callbacks are ignored. The same object
			// becomes the paused entry and keeps its progress.
			task.stopDownload();
			mDownloadingTasks.remove(task);
			mPausingTasks.add(task);
			if (task.game != null) {
				task.game.setDownState(2);
			}
			sendBroadcast(TYPE_PAUSE, task);
		}
	}

	public synchronized void continueTask(String url) {
		DownloadTask task = getTask(mPausingTasks, url);
		if (task != null) {
			mPausingTasks.remove(task);
			// The copy keeps url, file and progress but is a new, unstarted thread, which
			// startManage then starts. It resumes from the temp file's length.
			DownloadTask newTask = new DownloadTask(task);
			mDownloadingTasks.add(newTask);
			sendBroadcast(TYPE_CONTINUE, newTask);
			startManage();
		}
	}

	/**
	 * Stops the task, deletes its unfinished file and takes the game off "download_list".
	 */
	public synchronized void deleteTask(String url) {
		DownloadTask task = getTask(mDownloadingTasks, url);
		if (task == null) {
			task = getTask(mPausingTasks, url);
		}
		if (task != null) {
			task.stopDownload();
			mDownloadingTasks.remove(task);
			mPausingTasks.remove(task);
			// Only the temp file is removed here. A task that completed has already left both
			// lists, so its finished file is never reached.
			task.tempFile.delete();
			if (task.game != null) {
				// Removal from the download list goes through Game.equals, so it matches by
				// package name.
				GameManager.getIns().getGameList("download_list", null).remove(task.game);
			}
			sendBroadcast(TYPE_DELETE, task);
		}
	}

	/**
	 * 停止所有下载; the tasks stay and continue from their files at the next startManage.
	 */
	public synchronized void close() {
		// Tasks already started are stopped and swapped in place for unstarted copies, keeping
		// their order. Tasks still NEW are left as they are, and startManage later starts all of
		// them.
		isRunning = false;
		for (int i = 0; i < mDownloadingTasks.size(); i++) {
			DownloadTask task = mDownloadingTasks.get(i);
			if (task.getState() != Thread.State.NEW) {
				task.stopDownload();
				mDownloadingTasks.set(i, new DownloadTask(task));
			}
		}
	}

	synchronized void onTaskProgress(DownloadTask task) {
		// Example: after close swaps a task for its copy, the old thread may still finish a read
		// and report. contains fails for the old object, so no broadcast is sent.
		if (mDownloadingTasks.contains(task)) {
			if (task.game != null) {
				task.game.setProgressIndex(task.progress);
			}
			sendBroadcast(TYPE_LOADING, task);
		}
	}

	synchronized void onTaskDone(DownloadTask task) {
		// remove returns false when the task was paused, deleted or replaced meanwhile, and then
		// completion is not announced.
		if (mDownloadingTasks.remove(task)) {
			if (task.game != null) {
				task.game.setProgressIndex(100);
				task.game.setDownState(3);
			}
			sendBroadcast(TYPE_DONE, task);
		}
	}

	/**
	 * 下载失败: the task is paused and can be continued.
	 */
	synchronized void onTaskFailed(DownloadTask task) {
		// A failed task keeps its object and progress in the paused list, and continueTask later
		// makes a runnable copy of it.
		if (mDownloadingTasks.remove(task)) {
			mPausingTasks.add(task);
			if (task.game != null) {
				task.game.setDownState(2);
			}
			sendBroadcast(TYPE_PAUSE, task);
		}
	}

	private DownloadTask getTask(ArrayList<DownloadTask> tasks, String url) {
		for (DownloadTask task : tasks) {
			// Urls are compared exactly; when several entries share a url, the first one found is
			// returned.
			if (task.url.equals(url)) {
				return task;
			}
		}
		return null;
	}

	private Game findGame(String url) {
		// Every element is cast to Game, so this list must hold only Game objects.
		ArrayList<BaseObject> downLoadList = GameManager.getIns().getGameList("download_list", null);
		for (int i = 0; i < downLoadList.size(); i++) {
			Game game = (Game) downLoadList.get(i);
			if (url.equals(game.getGameDownLoadUrl())) {
				return game;
			}
		}
		return null;
	}

	private void sendBroadcast(int msgType, DownloadTask task) {
		Intent intent = new Intent();
		intent.setAction("com.dradelin.cleaner.action.down");
		intent.putExtra("type", msgType);
		intent.putExtra("url", task.url);
		// Progress travels as the percent in string form, e.g. "42".
		intent.putExtra("process_progress", task.progress + "");
		intent.putExtra("key_game_hashmap", task.gameHashMap);
		// A plain broadcast: no receiver aborts it or sets a result, and the download thread
		// sends many in a row.
		mContext.sendBroadcast(intent);
	}
}
