/*
 * Reports whether external storage is in the MEDIA_MOUNTED state, meaning readable and writable.
 */
package com.tortetix.firebasesdk.utils;

import android.os.Environment;

/**
 * 获取存储相关信息类
 */
public class StorageUtils {

    /**
     * 判断外部存储是否能够使用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
