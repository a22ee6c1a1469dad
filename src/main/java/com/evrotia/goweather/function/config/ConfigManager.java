package com.evrotia.goweather.function.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.bean.PackageRecord;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.NetworkUtils;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's language and the resources localised to it, plus the listeners told when the
 * configuration changes and when the network comes back.
 */
public class ConfigManager {
    private static final String KEY_LANGUAGE = "key_app_language";

    /** Listeners implement the calls they need. */
    public interface ConnectivityListener {
        /** The network is back: reload what needs the network. */
        default void onWeatherRefreshRequested() {
        }

        /** The language or configuration changed. */
        default void onDataChanged() {
        }
    }

    private static ConfigManager sInstance;

    private final Context mBaseContext;
    private final CopyOnWriteArrayList<ConnectivityListener> mListeners = new CopyOnWriteArrayList<>();
    private Resources mResources;
    private String mLanguage;
    private boolean mReceiverRegistered;
    private boolean mWasOnline = true;

    private ConfigManager() {
        // The raw base context: the application's own getResources comes back here.
        Context app = AppContext.getApplication();
        mBaseContext = app instanceof android.content.ContextWrapper
                && ((android.content.ContextWrapper) app).getBaseContext() != null
                ? ((android.content.ContextWrapper) app).getBaseContext() : app;
        mLanguage = PrefManager.getInstance().getString(KEY_LANGUAGE, "");
    }

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    public void addListener(ConnectivityListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ConnectivityListener listener) {
        mListeners.remove(listener);
    }

    /** Re-reads the language, rebuilds the resources, watches the network and tells the listeners. */
    public void refresh() {
        mLanguage = PrefManager.getInstance().getString(KEY_LANGUAGE, "");
        synchronized (this) {
            mResources = null;
        }
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            mWasOnline = NetworkUtils.isNetworkOK(mBaseContext);
            mBaseContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean online = NetworkUtils.isNetworkOK(context);
                    if (online && !mWasOnline) {
                        for (ConnectivityListener listener : mListeners) {
                            listener.onWeatherRefreshRequested();
                        }
                    }
                    mWasOnline = online;
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        for (ConnectivityListener listener : mListeners) {
            listener.onDataChanged();
        }
    }

    /**
     * The chosen language code (e.g. "en", "zh_CN"), or the system's when none is chosen, as the
     * language list names it: with its country where the list has one ("zh_CN"), else without ("en").
     */
    public String getCurrentLanguage() {
        if (mLanguage != null && !mLanguage.isEmpty()) {
            return mLanguage;
        }
        Locale locale = Locale.getDefault();
        String code = locale.getLanguage() + "_" + locale.getCountry();
        for (PackageRecord record : getLanguageList()) {
            if (record.getClassName().equals(code)) {
                return code;
            }
        }
        return locale.getLanguage();
    }

    /** The language part of the current language, e.g. "zh". */
    public String getLanguage() {
        return locale().getLanguage();
    }

    public void setLanguage(String code, String packageName) {
        PrefManager.getInstance().putString(KEY_LANGUAGE, code == null ? "" : code).commit();
        refresh();
    }

    /** The built-in languages, one "name#code#package#versionName#versionCode" entry each. */
    public ArrayList<PackageRecord> getLanguageList() {
        ArrayList<PackageRecord> list = new ArrayList<>();
        for (String entry : mBaseContext.getResources().getStringArray(R.array.built_in_languages)) {
            PackageRecord record = new PackageRecord(entry.replace("{pkg}", mBaseContext.getPackageName()));
            // Built in, so pickable from the list: no package to download or upgrade.
            record.selected = true;
            list.add(record);
        }
        return list;
    }

    /** The current language's locale; a code without a country keeps the device's. */
    private Locale locale() {
        String code = getCurrentLanguage();
        int sep = code.indexOf('_');
        return sep < 0 ? new Locale(code, Locale.getDefault().getCountry())
                : new Locale(code.substring(0, sep), code.substring(sep + 1));
    }

    /** The configuration of the localised resources. */
    public Configuration getConfigData() {
        return getResources().getConfiguration();
    }

    /** Puts the chosen language into other resources, such as an activity's. */
    public void applyTo(Resources resources) {
        resources.updateConfiguration(getConfigData(), resources.getDisplayMetrics());
    }

    /** The app's resources in the chosen language. */
    public synchronized Resources getResources() {
        if (mResources == null) {
            Configuration config = new Configuration(mBaseContext.getResources().getConfiguration());
            config.setLocale(locale());
            mResources = mBaseContext.createConfigurationContext(config).getResources();
        }
        return mResources;
    }
}
