/*
 * Installs itself as the process's default uncaught-exception handler and keeps the handler it
 * replaces. For each crash it writes the app version, thread name and stack trace to a timestamped
 * file in the log folder. It then passes the exception to the earlier handler, so the platform's
 * usual crash handling still runs.
 */
package com.evrotia.goweather.crashreport;

import android.content.Context;

import com.evrotia.goweather.DebugFlags;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the app's log folder, then hands it on to the
 * handler that was there before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mPrevious;
    private String mVersion = "";

    public void init(Context context) {
        try {
            mVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If a CrashReporter is already installed, init returns without replacing it, so a handler
        // never chains to another CrashReporter.
        if (current instanceof CrashReporter) {
            return;
        }
        mPrevious = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        File dir = new File(DebugFlags.StoragePaths.logPath);
        dir.mkdirs();
        // The name has second resolution, so a second crash in the same second overwrites the same
        // file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            out.println("version: " + mVersion + ", thread: " + thread.getName());
            error.printStackTrace(out);
        } catch (Exception ignore) {
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, error);
        }
    }
}
