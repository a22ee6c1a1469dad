// Stand-in for the maker's "core" thread library: a default pool plus named pools made on demand.
package com.evrotia.core.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class AbstractThreadExecutor {
    public interface TaskExecuteListener {
        void beforeExecute(Thread thread, Runnable task);

        void afterExecute(Runnable task, Throwable error);
    }

    private ThreadPoolManager mDefault;
    private final Map<String, ThreadPoolManager> mPools = new HashMap<>();
    private final TaskExecuteListener mListener = new TaskExecuteListener() {
        @Override
        public void beforeExecute(Thread thread, Runnable task) {
        }

        @Override
        public void afterExecute(Runnable task, Throwable error) {
        }
    };

    protected abstract ThreadPoolManager initThreadPoolManager();

    protected TaskExecuteListener getTaskExecuteListener() {
        return mListener;
    }

    private synchronized ThreadPoolManager defaultPool() {
        if (mDefault == null) {
            mDefault = initThreadPoolManager();
        }
        return mDefault;
    }

    public void execute(Runnable task) {
        defaultPool().execute(task);
    }

    /** Runs the task on a single-thread pool of its own for that id. */
    public void execute(Runnable task, String poolId) {
        ThreadPoolManager pool;
        synchronized (mPools) {
            pool = mPools.get(poolId);
            if (pool == null) {
                pool = ThreadPoolManager.buildInstance(poolId, 1, 1, 60L, TimeUnit.SECONDS, false, mListener);
                mPools.put(poolId, pool);
            }
        }
        pool.execute(task);
    }

    public void cancel(Runnable task) {
        defaultPool().cancel(task);
        synchronized (mPools) {
            for (ThreadPoolManager pool : mPools.values()) {
                pool.cancel(task);
            }
        }
    }
}
