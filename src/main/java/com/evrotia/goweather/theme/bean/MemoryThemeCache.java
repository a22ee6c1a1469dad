package com.evrotia.goweather.theme.bean;

import com.evrotia.goweather.theme.model.KeyValueCache;
import com.evrotia.goweather.theme.skin.ThemeCache;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Categories loaded in this process, written through to the disk cache. The key of a request
 * holds its root category; every category is also kept under categoryKey(id).
 */
public class MemoryThemeCache implements ThemeCache<ThemeCategory> {
    private final ConcurrentHashMap<String, ThemeCategory> mMap = new ConcurrentHashMap<String, ThemeCategory>();
    private final HashSet<String> mStale = new HashSet<String>();
    private final DiskThemeCache mDisk;

    public MemoryThemeCache(DiskThemeCache disk) {
        mDisk = disk;
    }

    public static String categoryKey(int categoryId) {
        return "category_" + categoryId;
    }

    /** Fresh data of this process only: a stale or disk-only entry asks the server again. */
    @Override
    public synchronized boolean contains(String key) {
        return mMap.containsKey(key) && !mStale.contains(key);
    }

    @Override
    public ThemeCategory get(String key) {
        ThemeCategory category = mMap.get(key);
        return category != null ? category : mDisk.get(key);
    }

    @Override
    public synchronized void put(String key, ThemeCategory value) {
        mMap.put(key, value);
        mStale.remove(key);
        mDisk.put(key, value);
    }

    @Override
    public synchronized void refresh(String key, boolean link) {
        mStale.add(key);
        ThemeCategory category = mMap.get(key);
        if (link && category != null) {
            for (ThemeReference ref : category.getChildren()) {
                String childKey = categoryKey(ref.getCategoryId());
                if (!mStale.contains(childKey)) {
                    refresh(childKey, true);
                }
            }
        }
    }

    @Override
    public synchronized void clearAll() {
        mMap.clear();
        mStale.clear();
        mDisk.clearAll();
    }

    @Override
    public boolean hasCache(String key) {
        return mMap.containsKey(key) || mDisk.contains(key);
    }

    @Override
    public ThemeData getThemeData(String key) {
        return assemble(this, key);
    }

    /** Collects the root category of key and all categories under it, or null when absent. */
    static ThemeData assemble(KeyValueCache<ThemeCategory> cache, String key) {
        ThemeCategory root = cache.get(key);
        if (root == null) {
            return null;
        }
        ThemeData data = new ThemeData(root.getCategoryId());
        add(cache, data, root);
        return data;
    }

    private static void add(KeyValueCache<ThemeCategory> cache, ThemeData data, ThemeCategory category) {
        data.putCategory(category);
        for (ThemeReference ref : category.getChildren()) {
            ThemeCategory child = cache.get(categoryKey(ref.getCategoryId()));
            if (child != null && data.getCategoryById(child.getCategoryId()) == null) {
                add(cache, data, child);
            }
        }
    }
}
