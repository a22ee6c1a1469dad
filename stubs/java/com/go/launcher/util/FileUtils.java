// Stand-in for the maker's launcher utility library: the file calls the A/B test code makes.
package com.go.launcher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or an empty directory. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean saveByteToSDFile(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the file and its parent folders; with replace, an existing file is made anew. */
    public static File createNewFile(String path, boolean replace) {
        File file = new File(path);
        try {
            if (file.exists()) {
                if (!replace) {
                    return file;
                }
                file.delete();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getByteFromSDFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
