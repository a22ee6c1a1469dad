/*
 * Provides shared ways to run work off or on the UI thread: a bounded thread pool for general
 * tasks, one HandlerThread that runs posted work one item at a time, and a Handler on the main
 * looper. init() must run before any other static method, because execute, cancel and the runOn
 * methods all use fields that init creates. A second call to init returns at once. cancel removes
 * a Runnable from all three routes, so the caller does not need to remember how it was submitted.
 */
package com.evrotia.goweather.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.evrotia.core.thread.AbstractThreadExecutor;
import com.evrotia.core.thread.ThreadPoolManager;
import com.evrotia.goweather.util.DeviceUtils;

import java.util.concurrent.TimeUnit;

public class ThreadExecutorProxy {
    private static PoolExecutor sExecutor;
    /**
     * Core size of the pool. init replaces this default before the pool is built.
     */
    private static int sThreadCount = 1;
    private static boolean sInitialized;

    private static HandlerThread sAsyncThread;
    private static Handler sAsyncHandler;
    private static Handler sMainHandler;
    private static MessageQueue sMessageQueue;

    public static void init() {
        if (sInitialized) {
            return;
        }

        // One core is left free, then the count is clamped to 1..6. For example, 8 cores give 7,
        // which is capped to 6, and a single core gives 0, which is raised to 1.
        sThreadCount = DeviceUtils.getCpuCoreCount() - 1;
        if (sThreadCount < 1) {
            sThreadCount = 1;
        }
        if (sThreadCount > 6) {
            sThreadCount = 6;
        }
        // Must come after sThreadCount is final, because PoolExecutor.initThreadPoolManager reads
        // it when it builds the pool.
        sExecutor = new PoolExecutor();

        sAsyncThread = new HandlerThread("goweather-single-async-thread");
        // The thread has to be started before getLooper, which returns null for a thread that was
        // never started.
        sAsyncThread.start();

        sAsyncHandler = new Handler(sAsyncThread.getLooper());
        sMainHandler = new Handler(Looper.getMainLooper());

        // Looper.myQueue reads the looper of the calling thread, so init has to be called on a
        // thread that has a Looper.
        sMessageQueue = Looper.myQueue();

        sInitialized = true;
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    public static void execute(Runnable runnable, String threadPoolId) {
        sExecutor.execute(runnable, threadPoolId);
    }

    /**
     * removeCallbacks only drops posts that are still pending; it does not stop a task that is
     * already running on the async or main thread.
     */
    public static void cancel(Runnable task) {
        sExecutor.cancel(task);
        sAsyncHandler.removeCallbacks(task);
        sMainHandler.removeCallbacks(task);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        sAsyncHandler.post(runnable);
    }

    public static void runOnAsyncThread(Runnable runnable, long delayMills) {
        sAsyncHandler.postDelayed(runnable, delayMills);
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMills) {
        sMainHandler.postDelayed(runnable, delayMills);
    }

    /**
     * Runs its task the first time the queue goes idle. Returning false from queueIdle unregisters
     * the handler, so the task runs only once.
     */
    private static final class RunOnceIdleHandler implements MessageQueue.IdleHandler {
        Runnable runnable;
        RunOnceIdleHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean queueIdle() {
            this.runnable.run();
            return false;
        }

    }

    private static class PoolExecutor extends AbstractThreadExecutor {
        @Override
        protected ThreadPoolManager initThreadPoolManager() {
            // The pool has sThreadCount core threads, at most 6 threads, and a 60-second idle
            // keep-alive. allowCoreThreadTimeOut lets core threads expire too, so an idle pool can
            // shrink to no threads.
            ThreadPoolManager manager = ThreadPoolManager.buildInstance("goweather_thread_pool",
                    sThreadCount, 6, 60L, TimeUnit.SECONDS, false, getTaskExecuteListener());
            manager.allowCoreThreadTimeOut(true);
            return manager;
        }
    }
}
