package com.evrotia.goweather.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helper for the error logs on external storage (also reached as SdFileUtils and
 * StorageFileUtils in older code).
 */
public class FileUtils2 {

    /**
     * Appends text and a line break to the file at path, creating its folders. Failures are only
     * logged: an error log must never break the caller.
     */
    public static void saveStringToSDFile(String text, String path) {
        if (text == null || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.d("FileUtils2", "saveStringToSDFile failed: " + e);
        }
    }
}
