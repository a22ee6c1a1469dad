/*
 * Process-wide bitmap cache built as a size-bounded LRU in memory, backed by a second map of soft
 * references. Entries the LRU evicts for size are moved into the soft map instead of being
 * dropped. getInstance creates the single instance lazily under a class lock, with a byte budget
 * taken from the heap limit.
 */
package com.evrotia.goweather.theme.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
    private static volatile BitmapCache instance = null;
    private LruCache<String, Bitmap> memoryCache = null;
    private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    // The budget is an eighth of the max heap, capped at 5 MiB (5 * 1024 * 1024 =
                    // 5242880 bytes). For example, a 256 MiB heap gives 32 MiB, so the cap of 5
                    // MiB is used. A 32 MiB heap gives 4 MiB, which is used as is.
                    int sys = (int) Runtime.getRuntime().maxMemory() / 8;
                    int max = 5 * 1024 * 1024;
                    instance = new BitmapCache(sys <= max ? sys : max);
                }
            }
        }
        return instance;
    }

    private BitmapCache(int size) {
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                    Bitmap newValue) {
                // Only size evictions, and evictAll, report evicted as true. A value replaced by
                // put or removed by remove is not moved into the soft map.
                if (evicted) {
                    softCache.put(key, new SoftReference<>(oldValue));
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measures each bitmap in bytes (row bytes times height), so the LRU limit set in
                // getInstance is a byte count.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void clear() {
        // Order matters. evictAll reports every entry as evicted, which first copies them all into
        // softCache, and the clear on the next line then empties it.
        memoryCache.evictAll();
        softCache.clear();
    }
}
