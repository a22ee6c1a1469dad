/*
 * Helpers for the A/B test code: preference access under the class lock, reading and writing the
 * test file that holds a group value, and time-window and activation checks.
 */
package com.evrotia.goweather.abtest;

import com.go.launcher.util.FileUtils;
import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.pref.PrefManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AbTestUtil {

    public static void ensureTestFile() {
        // readUserFile builds the same path, so the two must stay in step. The file is written
        // with "000" only when it is absent, which matches readUserFile's default.
        File file = new File(AbTestPaths.ABTEST_DIR + File.separator + "abtest.txt");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            writeUserFile("000", AbTestPaths.ABTEST_DIR + File.separator + "abtest.txt");
        }
    }

    public static synchronized String getPrefString(PrefManager prefs, String key, String... def) {
        String result = "";
        // Only the first vararg is used as the default. With no varargs, or a null array, the
        // empty string is used.
        if (def != null && def.length > 0) {
            String defStr = def[0];
            result = prefs.getString(key, defStr);
        } else {
            result = prefs.getString(key, "");
        }
        return result;
    }

    public static synchronized void setPrefString(PrefManager prefs, String key, String value) {
        // Null is stored as the empty string, which init and getTestUser treat as no value and
        // replace.
        if (value == null) {
            prefs.putString(key, "").commit();
        } else {
            prefs.putString(key, value).commit();
        }
    }

    private static void writeUserFile(String value, String fileName) {
        boolean exist = FileUtils.isFileExist(fileName);
        // An existing file is deleted and written again rather than overwritten in place. The
        // bytes use the platform default charset.
        if (exist) {
            FileUtils.deleteFile(fileName);
            FileUtils.saveByteToSDFile(value.getBytes(), fileName);
        } else {
            File f = FileUtils.createNewFile(fileName, false);
            if (f.exists()) {
                FileUtils.saveByteToSDFile(value.getBytes(), fileName);
            }
        }
    }

    public static String readUserFile() {
        String result = null;
        String filename = AbTestPaths.ABTEST_DIR + File.separator + "abtest.txt";
        if (FileUtils.isFileExist(filename)) {
            byte[] date = FileUtils.getByteFromSDFile(filename);
            if (date != null) {
                result = new String(date);
            }
        }
        // A missing or unreadable file gives "000". trim removes surrounding whitespace, so a file
        // holding "000" followed by a newline still yields "000".
        if (result == null) {
            result = "000";
        }
        return result.trim();
    }

    // Checks whether the current GMT+8 time lies strictly between start and end.
    public static boolean isInTimeRange(String start, String end) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date start1 = dateFormatter.parse(start);
            // Formatting and parsing again drops the milliseconds, so now is compared to whole
            // seconds in the same zone as the bounds.
            Date now = dateFormatter.parse(dateFormatter.format(new Date()));
            Date end1 = dateFormatter.parse(end);
            // Both comparisons are strict. A time equal to either bound returns false, as does any
            // range whose start equals its end or a bound that fails to parse.
            if (now.before(end1) && now.after(start1)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAbTestActive() {
        return AppState.isUpgraded() && !AppState.isNewUser();
    }
}
