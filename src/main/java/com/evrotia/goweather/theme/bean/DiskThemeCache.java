/*
 * Keeps catalogue categories on disk by Java serialization, one file per key in a "themes" folder
 * under the app's cache directory. assemble rebuilds the tree from these files alone. get, put and
 * clearAll synchronize on the instance. A failed read returns null and a failed write only prints
 * its stack trace.
 */
package com.evrotia.goweather.theme.bean;

import android.content.Context;

import com.evrotia.goweather.theme.skin.ThemeCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Catalogue categories kept as files in the app's cache folder, one per key.
 */
public class DiskThemeCache implements ThemeCache<ThemeCategory> {
    private final File mDir;

    public DiskThemeCache(Context context) {
        mDir = new File(context.getCacheDir(), "themes");
    }

    private File file(String key) {
        // "category_12" stays as it is, while "a/b" becomes "a_b"; distinct keys such as "a/b" and
        // "a:b" map to the same file.
        return new File(mDir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    @Override
    public boolean contains(String key) {
        // Only checks that the file exists, so a file that fails to deserialize still counts here
        // even though get returns null for it.
        return file(key).exists();
    }

    @Override
    public synchronized ThemeCategory get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (ThemeCategory) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, ThemeCategory value) {
        // The folder is created on every write because the cache directory can be emptied between
        // calls; if that fails, the stream constructor throws and the catch below handles it.
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-op, so refresh never marks a disk entry stale and the offline copy stays readable.
     */
    @Override
    public void refresh(String key, boolean link) {
        // Kept as the offline copy.
    }

    @Override
    public synchronized void clearAll() {
        // listFiles returns null when the folder does not exist; only files directly inside the
        // folder are deleted.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Override
    public boolean hasCache(String key) {
        return contains(key);
    }

    @Override
    public ThemeData getThemeData(String key) {
        // Builds the tree from disk entries only, without going through any memory cache.
        return MemoryThemeCache.assemble(this, key);
    }
}
