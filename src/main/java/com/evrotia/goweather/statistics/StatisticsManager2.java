/*
 * Turns each call into one operation record and uploads it on a background thread. The record has
 * tag 1044, the operation name, and up to five columns filled in a fixed order. The many
 * same-signature methods all forward to upload unchanged. The remaining helpers supply device ID,
 * country and time strings.
 */
package com.evrotia.goweather.statistics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrotia.goweather.statistics.record.ActionStatRecord;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.sytadex.go.gostaticsdk.StatisticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's statistics facade: each call becomes one operation record (type 103) handed to the
 * statistics SDK off the main thread. The columns after the operation fill, in order, the app id,
 * entrance, position, remark and source.
 */
public class StatisticsManager2 {
    /** Tag of the app's operation records, as the splash uses. */
    static final int TAG_OPERATION = 1044;

    public static void upload(final Context context, final String operation, final String... columns) {
        // The queued task keeps the application context when there is one, not a possibly
        // shorter-lived caller context.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                // Each call builds its own record, so concurrent uploads share no state.
                ActionStatRecord record = new ActionStatRecord(app, TAG_OPERATION);
                record.setAction(operation);
                // An explicit null array counts as no columns, and columns after the fifth are
                // dropped. For example, ("12", "store") sets only app id 12 and entrance store.
                String[] c = columns == null ? new String[0] : columns;
                if (c.length > 0) record.setAppId(c[0]);
                if (c.length > 1) record.setEntrance(c[1]);
                if (c.length > 2) record.setPosition(c[2]);
                if (c.length > 3) record.setRemark(c[3]);
                if (c.length > 4) record.setSource(c[4]);
                // The record is serialised with toLogString and handed to the SDK singleton.
                StatisticsManager.getInstance(app).upLoadStaticData(record.toLogString());
            }
        });
    }

    /**
     * This and the methods down to uploadStatistic differ only in name; each calls upload with the
     * same arguments.
     */
    public static void uploadEvent(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void logEvent(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void trackEvent(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void logOperation(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void uploadOperation(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void uploadResult(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void uploadStatistics(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void uploadStatisticData(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static void uploadStatistic(Context context, String operation, String... columns) {
        upload(context, operation, columns);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is reported as "0".
        return id == null ? "0" : id;
    }

    /** The SIM country, else the locale's. */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty SIM country falls back to the default locale's country, which can itself
        // be empty.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static String getLogTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The time
        // uses the default time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
