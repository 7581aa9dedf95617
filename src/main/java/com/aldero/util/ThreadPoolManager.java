/*
 * Runs tasks on a pool of 2 to 3 threads with a 10-slot queue, and does not drop work when both
 * are full. A rejected task goes into an unbounded overflow queue. A scheduler then hands one
 * overflowed task back to the pool every 500 ms. That task is queued again if the pool still
 * rejects it.
 */
package com.aldero.util;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    static final String TAG = ThreadPoolManager.class.getSimpleName();

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 3;
    private static final int WORK_QUEUE_SIZE = 10;
    private static final int KEEP_ALIVE_TIME = 3;

    PausableThreadPoolExecutor mThreadPoolExecutor;
    /** 任务队列 */
    Queue<Runnable> mTaskQueue = new ConcurrentLinkedQueue<Runnable>();
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * The scheduler starts before the executor is assigned, but the overflow queue is still empty,
     * so an early tick never reaches the executor.
     */
    public ThreadPoolManager() {
        // 定时器 周期性访问任务队列
        scheduler.scheduleAtFixedRate(mAccessBufferThread, 0, 500,
                TimeUnit.MILLISECONDS);
        // With 2 core threads, 10 queue slots and 3 threads at most, 13 tasks fit: 2 start at
        // once, 10 wait, the next starts the third thread, and the 14th goes to the overflow
        // queue.
        mThreadPoolExecutor = new PausableThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), mRejectHandler);
    }

    /** 检查任务队列中是否有未执行的任务 */
    final boolean hasMoreTask() {
        return !mTaskQueue.isEmpty();
    }

    /** 开启任务队列中的任务 */
    private Runnable mAccessBufferThread = new Runnable() {
        @Override
        public void run() {
            // 循环访问任务队列,有任务则交给线程池执行
            if (hasMoreTask()) {
                // Only one task moves per tick, so an overflow of 20 tasks needs at least 10
                // seconds to drain.
                mThreadPoolExecutor.execute(mTaskQueue.poll());
                MyLog.showLog(TAG, "====== queue size : " + mTaskQueue.size());
            }
        }
    };

    /** 拒绝任务处理 */
    private RejectedExecutionHandler mRejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Offering to a ConcurrentLinkedQueue always succeeds, so a rejected task is kept
            // rather than thrown away.
            mTaskQueue.offer(r);
            MyLog.showLog(TAG, "=====Reject task runnable " + r.hashCode()
                    + "====== queue size : " + mTaskQueue.size());
        }
    };

    /** 添加任务 **/
    public void addTask(Runnable runnable) {
        // Goes straight to the executor; the overflow queue is used only when the executor rejects
        // the task.
        mThreadPoolExecutor.execute(runnable);
    }

    /** 暂停任务 **/
    public void pause() {
        mThreadPoolExecutor.pause();
    }

    /** 重启任务 **/
    public void restart() {
        mThreadPoolExecutor.restart();
    }

    /** 停止线程池 **/
    public void shutdown() {
        // Both the pool and the scheduler are stopped, so overflowed tasks are no longer moved
        // back into the pool.
        mThreadPoolExecutor.shutdown();
        scheduler.shutdown();
    }
}
