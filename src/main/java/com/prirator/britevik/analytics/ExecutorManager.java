/*
 * Keeps one process-wide set of three fixed-size thread pools, ten threads for general tasks and
 * two each for report and serial work. Callers pick a pool by calling the matching submit method;
 * after shutdown, this same instance rejects new submissions.
 */
package com.prirator.britevik.analytics;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressWarnings("unused")
class ExecutorManager {
    private ThreadPoolExecutor taskPool;
    private ThreadPoolExecutor serialPool;
    private ThreadPoolExecutor reportPool;
    private static volatile ExecutorManager sInstance = null;

    private ExecutorManager() {
        taskPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
        serialPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        reportPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the lock
     * ensures only one is created.
     */
    public static ExecutorManager getInstance() {
        if (sInstance == null) {
            synchronized (ExecutorManager.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否处于繁忙状态
     */
    boolean isSerialPoolBusy() {
        // True only when both of the pool's two threads are running tasks; queued tasks are not
        // counted.
        return serialPool.getActiveCount() == serialPool.getMaximumPoolSize();
    }

    /**
     * 关闭队列
     */
    void shutdown() {
        taskPool.shutdown();
        reportPool.shutdown();
        // Unlike the other two pools, this one interrupts running tasks and drops queued ones.
        serialPool.shutdownNow();
    }

    /**
     * 普通的需要执行的任务
     * 多线程并发执行
     */
    void submitTask(java.lang.Runnable task) {
        // The Future is not kept, so the caller gets no result and any exception thrown by the
        // task stays inside it.
        WeakReference<Future> ref = new WeakReference<Future>(taskPool.submit(task));
    }

    void submitReport(java.lang.Runnable task) {
        WeakReference<Future> ref = new WeakReference<Future>(reportPool.submit(task));
    }

    void submitSerial(java.lang.Runnable task) {
        WeakReference<Future> ref = new WeakReference<Future>(serialPool.submit(task));
    }
}
