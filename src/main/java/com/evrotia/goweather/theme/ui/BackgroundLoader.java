/*
 * Reads background beans on a single worker thread and hands each result to the main thread, where
 * a non-null bean is stored in a cache indexed by its key. loadBackground queues a read for a key.
 * The task reads the bean for that key and the package name, then posts a message carrying both.
 * The main-thread handler puts the bean into the cache. getBackground only looks in the cache, so
 * it returns null until a load for that key has finished successfully.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.bean.BackgroundReader;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台读取背景信息
 */
public class BackgroundLoader {
    private ExecutorService executor;
    private Context mContext;
    private Handler mHandler;
    private String mPackageName;
    /**
     * Indexed by background key and holds only non-null beans; a key whose read failed is simply
     * absent.
     */
    ConcurrentHashMap<String, BackgroundBean> cache = new ConcurrentHashMap<String, BackgroundBean>();

    /**
     * Reads the scenes of the theme package; each one read is kept for getBackground.
     */
    public BackgroundLoader(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
        // One thread runs the queued loads one at a time, in the order they were requested.
        executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so cache writes happen on the main thread rather than on the
        // executor thread that did the read.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The two-element array built by the task: index 0 is the key and index 1 is the
                // bean, which may be null.
                Object[] result = (Object[]) msg.obj;
                // A null bean is skipped, so after a failed read getBackground still returns null
                // and the key can be requested again.
                if (result[1] != null) {
                    cache.put((String) result[0], (BackgroundBean) result[1]);
                }
            }
        };
    }

    public BackgroundBean getBackground(String key) {
        return cache.get(key);
    }

    public void loadBackground(String key) {
        // Both flags are false, so the message code becomes 2; the handler never reads that code,
        // only the key and bean.
        executor.execute(new BackgroundLoadTask(mContext, key, false, false));
    }

    class BackgroundLoadTask implements Runnable {
        private final Context mContext;
        private final String key;
        private final boolean isPreview;
        private final boolean isLocal;

        /**
         * @param context The context to load the resources into.
         */
        public BackgroundLoadTask(final Context context,
                                  final String key, final boolean isLocal, final boolean isPreview) {
            mContext = context;
            this.key = key;
            this.isLocal = isLocal;
            this.isPreview = isPreview;
        }

        @Override
        public void run() {
            // With a null context nothing is read and no message is posted, so the key stays
            // missing from the cache.
            if (mContext != null) {
                BackgroundBean frameInfos = new BackgroundReader(mContext).read(key, mPackageName);
                Message msg = mHandler.obtainMessage();
                if (isLocal) {
                    if (!isPreview) {
                        msg.what = 1;
                    } else {
                        msg.what = 4;
                    }
                } else {
                    msg.what = 2;
                }
                
                msg.obj = new Object[]{
                        key,
                        frameInfos,
                };
                mHandler.sendMessage(msg);
            }
        }
    }
}
