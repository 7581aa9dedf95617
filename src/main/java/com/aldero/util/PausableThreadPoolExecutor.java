/*
 * Thread pool whose workers check a shared pause flag before each task and, while it is set, wait
 * on a condition that restart signals. The flag is read and written only under pauseLock. Tasks
 * already running are not stopped; only tasks about to start wait.
 */
package com.aldero.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 可暂停的线程池。pause后, 已在执行的任务继续完成, 新取出的任务等到restart才开始。
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {
	private boolean isPaused = false;
	private final ReentrantLock pauseLock = new ReentrantLock();
	private final Condition unpaused = pauseLock.newCondition();

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		pauseLock.lock();
		try {
			// A loop rather than an if covers spurious wakeups and a pause set again before the
			// worker gets the lock back.
			while (isPaused) {
				unpaused.await();
			}
		} catch (InterruptedException e) {
			// Restoring the interrupt status lets the task and the pool see it; beforeExecute then
			// returns, so the task runs even if the pool is still paused.
			t.interrupt();
		} finally {
			pauseLock.unlock();
		}
	}

	/** 暂停任务 **/
	public void pause() {
		pauseLock.lock();
		try {
			isPaused = true;
		} finally {
			pauseLock.unlock();
		}
	}

	/** 重启任务 **/
	public void restart() {
		pauseLock.lock();
		try {
			isPaused = false;
			unpaused.signalAll();
		} finally {
			pauseLock.unlock();
		}
	}
}
