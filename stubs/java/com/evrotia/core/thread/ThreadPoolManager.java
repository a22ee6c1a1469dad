// Stand-in for the maker's "core" thread library: a named ThreadPoolExecutor.
package com.evrotia.core.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private final ThreadPoolExecutor mExecutor;

    private ThreadPoolManager(final String name, int core, int max, long keepAlive, TimeUnit unit,
            boolean daemon, final AbstractThreadExecutor.TaskExecuteListener listener) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(daemon);
            return t;
        };
        // An unbounded queue never lets the pool grow past core, so core threads do the work.
        mExecutor = new ThreadPoolExecutor(core, Math.max(core, max), keepAlive, unit, new LinkedBlockingQueue<Runnable>(), factory) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                if (listener != null) {
                    listener.beforeExecute(t, r);
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                if (listener != null) {
                    listener.afterExecute(r, t);
                }
            }
        };
    }

    public static ThreadPoolManager buildInstance(String name, int core, int max, long keepAlive, TimeUnit unit,
            boolean daemon, AbstractThreadExecutor.TaskExecuteListener listener) {
        return new ThreadPoolManager(name, core, max, keepAlive, unit, daemon, listener);
    }

    public void allowCoreThreadTimeOut(boolean allow) {
        mExecutor.allowCoreThreadTimeOut(allow);
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public void cancel(Runnable task) {
        mExecutor.remove(task);
    }
}
