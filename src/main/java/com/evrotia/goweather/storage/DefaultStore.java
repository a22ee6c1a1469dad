/*
 * Stores each key's bytes as one file under a single directory. Data is gzip-compressed by default
 * and also encrypted when an encryptor is set, and get undoes the steps in reverse order (decrypt,
 * then decompress). put and get pair the inherited put(key, listener) with remove(key) in finally,
 * so the pairing is undone on success and on failure alike. The callback gets onBegin, then onRead
 * and onComplete or else onError. contains, isExpired, getSize and clearCache look only at the
 * file.
 */
package com.evrotia.goweather.storage;

import com.evrotia.goweather.cache.CacheCallback;
import com.evrotia.goweather.compression.GzipCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A cache of one file per key in a directory. Bytes are compressed and encrypted on the way in
 * and restored on the way out, where a compressor or encryptor is set. Calls run on the caller's
 * thread and report through the callback. isExpired is true where the entry must be fetched again.
 */
public class DefaultStore extends BaseStore {
    private final String mDirPath;

    public DefaultStore(String dirPath) {
        // The separator is appended once so that file(key) can be plain concatenation: "/cache"
        // and "/cache/" both become "/cache/".
        mDirPath = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // No encryptor is set here, so by default data is only compressed.
        compressor = new GzipCompressor();
        setState(0);
    }

    /** The directory of the files, ending with a separator. */
    public String getDirPath() {
        return mDirPath;
    }

    private File file(String key) {
        // The key is used unchanged, so a key containing separators lands in a subdirectory, which
        // put creates.
        return new File(mDirPath + key);
    }

    @Override
    public void put(String key, byte[] bytes, CacheCallback listener) {
        // Without a listener the write still happens, but nothing is reported and the inherited
        // put(key, listener) is skipped, while remove(key) in finally still runs.
        if (listener != null) {
            put(key, listener);
            listener.onBegin(this, key, listener);
        }
        try {
            byte[] data = bytes;
            // Compression must come before encryption, because get decrypts first and then
            // decompresses; changing the order on one side only makes files written earlier
            // unreadable.
            if (compressor != null) {
                data = compressor.compress(data);
            }
            if (encryptor != null) {
                data = encryptor.encrypt(data);
            }
            File file = file(key);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // try-with-resources closes the stream even when write fails, and that IOException
            // then reaches onError.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            if (listener != null) {
                listener.onComplete(this, key, listener);
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onError(this, e, key, listener);
            }
        } finally {
            remove(key);
        }
    }

    @Override
    public void get(String key, CacheCallback listener) {
        // Without a listener get returns at once, since the data is only ever delivered through
        // onRead.
        if (listener == null) {
            return;
        }
        put(key, listener);
        listener.onBegin(this, key, listener);
        try {
            File file = file(key);
            // A missing key, or a key naming a directory, becomes a FileNotFoundException and is
            // reported through onError like any other read failure.
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
            // The array is sized from the file length measured now, before the stream is opened.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                // read may return fewer bytes than asked, so the loop continues until the array is
                // full or read returns -1 or 0; if the file shrank meanwhile, the tail of the
                // array stays zero.
                for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                    off += n;
                }
            }
            if (encryptor != null) {
                data = encryptor.decrypt(data);
            }
            if (compressor != null) {
                data = compressor.decompress(data);
            }
            // onRead always comes before onComplete, and neither is called if any step above
            // throws.
            listener.onRead(this, data, key, listener);
            listener.onComplete(this, key, listener);
        } catch (IOException | RuntimeException e) {
            listener.onError(this, e, key, listener);
        } finally {
            remove(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return file(key).isFile();
    }

    @Override
    public boolean isExpired(String key) {
        File file = file(key);
        // A 0-byte file counts as expired just like a missing one, so both must be fetched again.
        return !file.isFile() || file.length() == 0;
    }

    @Override
    public long getSize(String key) {
        // File.length gives 0 for a missing file, so a missing key and an empty file both report
        // 0.
        return file(key).length();
    }

    @Override
    public void clearCache(String key) {
        // The result of delete is ignored, so clearing a missing key does nothing.
        file(key).delete();
    }
}
