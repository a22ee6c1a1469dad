/*
 * Downloads an image over HTTP on a new thread, decodes it to a Bitmap, and writes it as a PNG to
 * one fixed file on external storage, reporting the outcome through an IconCallback. downloadIcon
 * owns the thread and the connection, and saveBitmap does the disk work. saveBitmap signals a
 * failed decode by throwing IOException, which run's catch turns into onError. The callbacks run
 * on the download thread.
 */
package com.tortetix.firebasesdk.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tortetix.firebasesdk.download.callback.IconCallback;
import com.tortetix.firebasesdk.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * icon 图片下载包装
 */
public class IconDownloader {

    /**
     * Both paths are computed once, at class load. Every download writes the same iconFile, so
     * each new download replaces the previous image.
     */
    public static final String firebaseDir = Environment.getExternalStorageDirectory() + "/firebase/";
    public final static String iconFile = firebaseDir + "firebase_data_appversion.png";

    /**
     * 在新线程中下载 icon 并保存到本地
     */
    public static void downloadIcon(final String iconUrl, final IconCallback iconCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(iconUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestMethod("GET");
                    // Only status 200 counts as success. Any other code, for example 204 or 404,
                    // goes to onHttpError and nothing is written.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        Bitmap map;
                        // The stream is closed even if decoding throws. decodeStream returns null
                        // for data it cannot decode, and saveBitmap rejects that null.
                        try {
                            map = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                        saveBitmap(map, iconFile);
                        // onSuccess is reached only after the file has been written. An
                        // IOException from saveBitmap skips it and goes to the catch below.
                        iconCallback.onSuccess(conn.getResponseCode());
                        Logger.e("icon 下载成功：200");
                    } else {
                        iconCallback.onHttpError(conn.getResponseCode());
                        Logger.e("icon 下载失败：" + conn.getResponseCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from a malformed URL to a failed write, reaches onError once,
                    // and the finally block still disconnects.
                    iconCallback.onError(e);
                    Logger.e("icon 下载失败：" + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 将bitmap 保存到本地
     */
    private static void saveBitmap(Bitmap bm, String picName) throws IOException {
        if (bm == null) {
            throw new IOException("bitmap decode failed");
        }
        // mkdir creates only the firebase directory itself, not missing parents. If the directory
        // cannot be made, opening the stream below throws FileNotFoundException, which run reports
        // through onError.
        File file = new File(firebaseDir);
        if (!file.exists()) {
            file.mkdir();
        }

        File f = new File(picName);
        // createNewFile leaves an existing file in place, and FileOutputStream then truncates it,
        // so the new PNG fully replaces the old content.
        f.createNewFile();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        try {
            // PNG is lossless, so the quality value of 100 has no effect for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }
}
