/*
 * Detects theme packages that are new since the last saved snapshot and reports them.
 * checkNewThemes gathers the current package names of two theme lists on the calling thread,
 * compares them in an AsyncTask with the lists stored as JSON in preferences, then on the UI
 * thread updates the new-theme count through ThemeFlagHelper and calls the listener. The stored
 * snapshot is rewritten with the current names only when neither list holds a name missing from
 * it, so names found new keep being counted on later checks.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.widgets.ThemeFlagHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NewThemeChecker {
    private final static String WIDGET_THEME_PACKAGE_NAMES = "com.sytadex.go.weatherapp.weatherwidget.liteaction_record_widget_theme_package_names";
    private final static String BACKGROUND_THEME_PACKAGE_NAMES = "com.sytadex.go.weatherapp.weatherwidget.liteaction_record_background_theme_package_names";
    private Context mContext;
    /**
     * Fallback for readPrefList when nothing is stored; this class never puts into it, so those
     * lookups return null.
     */
    private Map<String, List<String>> cachedPackageNames;
    private NewThemeChecker.OnCheckListener callback;
    private int checkCount = 0;

    public interface OnCheckListener {
        /**
         * missingAmount is the total number of new names across both lists, after the reminder
         * setting is applied.
         */
        void onCheckResult(boolean hasWidgetChange, boolean hasBackgroundChange, int missingAmount);
    }

    NewThemeChecker(Context context) {
        // Keeps the application context, not the one passed in.
        mContext = context.getApplicationContext();
        cachedPackageNames = new HashMap<>();
    }

    public void setCallback(NewThemeChecker.OnCheckListener callback) {
        this.callback = callback;
    }

    void checkNewThemes() {
        // The type-1 list is compared with and saved under the widget key, the type-3 list under
        // the background key.
        final List<String> currentWidgetPackageNames = loadPackageNames(1); // 挂件数据
        final List<String> currentBackgroundPackageNames = loadPackageNames(3); // 背景数据

        new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                boolean widgetFlag = false;
                boolean backgroundFlag = false;
                List<String> currentWidgetPackageNames = (List<String>) params[0];
                List<String> currentBackgroundPackageNames = (List<String>) params[1];
                List<String> pastWidgetPackageNames = readPrefList(WIDGET_THEME_PACKAGE_NAMES);
                List<String> pastBackgroundPackageNames = readPrefList(BACKGROUND_THEME_PACKAGE_NAMES);
                int missingWidgetAmount = 0,
                        missingBackgroundAmount = 0;

                // With no stored snapshot, both flags stay false and the count 0, so the first
                // check reports nothing and onPostExecute saves the current lists as the baseline.
                if (pastWidgetPackageNames != null && pastBackgroundPackageNames != null) {
                    // Example: current [a, b, c] against stored [a] gives 2 missing; the two
                    // lists' counts are added into one total.
                    missingWidgetAmount = countMissing(currentWidgetPackageNames, pastWidgetPackageNames);
                    missingBackgroundAmount = countMissing(currentBackgroundPackageNames, pastBackgroundPackageNames);

                    // 挂件
                    widgetFlag = hasNewItems(currentWidgetPackageNames, pastWidgetPackageNames);
                    // 背景
                    backgroundFlag = hasNewItems(currentBackgroundPackageNames, pastBackgroundPackageNames);
                }

                return new Object[] { widgetFlag, backgroundFlag, missingWidgetAmount + missingBackgroundAmount };
            }

            @Override
            protected void onPostExecute(Object o) {
                Object[] params = (Object[]) o;
                boolean widgetFlag = (boolean) params[0];
                boolean backgroundFlag = (boolean) params[1];
                int missingTotalAmount = (int) params[2];

                // With the reminder setting off, the count sent out becomes 0 while the flags
                // still pass through unchanged.
                if (!PrefManager.getInstance().getBoolean("com.sytadex.go.weatherapp.weatherwidget.liteaction_is_show_new_theme_reminder", true)) {
                    missingTotalAmount = 0;
                }
                ThemeFlagHelper.updateNewThemeCount(missingTotalAmount);

                // 通知检测结果
                if (callback != null) {
                    callback.onCheckResult((boolean) params[0], (boolean) params[1], missingTotalAmount);
                }

                checkCount++;
                if (!widgetFlag && !backgroundFlag) {
                    // The names are loaded again here, so the saved snapshot reflects the themes
                    // at save time rather than at the start of the check.
                    savePackageNames(loadPackageNames(1), WIDGET_THEME_PACKAGE_NAMES);
                    savePackageNames(loadPackageNames(3), BACKGROUND_THEME_PACKAGE_NAMES);
                }
            }
        }.execute(currentWidgetPackageNames, currentBackgroundPackageNames);
    }

    /**
     * Counts current names absent from the stored list; returns 0 if either list is null.
     */
    private int countMissing(List<String> currentPackageNames, List<String> pastPackageNames) {
        int missingAmount = 0;
        if (currentPackageNames != null && pastPackageNames != null) {
            for (String packageName : currentPackageNames) {
                if (!pastPackageNames.contains(packageName)) {
                    missingAmount++;
                }
            }
        }
        return missingAmount;
    }

    /**
     * Stops at the first current name not found in the stored list and returns true; an empty
     * current list returns false. Both lists must be non-null.
     */
    private boolean hasNewItems(List<String> currentPackageNames, List<String> pastPackageNames) {
        boolean newItemsFlag = false;
        for (String currentPackageName : currentPackageNames) {
            newItemsFlag = true;
            for (String pastPackageName : pastPackageNames) {
                if (currentPackageName.equals(pastPackageName)) {
                    newItemsFlag = false;
                    break;
                }
            }
            if (newItemsFlag) {
                break;
            }
        }

        return newItemsFlag;
    }

    private List<String> loadPackageNames(int type) {
        // Beans without theme info are skipped; a null or empty bean list gives an empty list.
        List<MatchedThemeBean> themeBeans = ThemeStoreManager.getAllThemes(ThemeStoreManager.getThemeByType(type));
        List<String> packageNames = new ArrayList<>();

        if (themeBeans != null && themeBeans.size() > 0) {
            for (MatchedThemeBean bean : themeBeans) {
                if (bean.getThemeInfo() != null) {
                    packageNames.add(bean.getThemeInfo().getPackageName());
                }
            }
        }

        return packageNames;
    }

    private List<String> readPrefList(String prefName) {
        List<String> packageNames = new ArrayList<>();
        String json = PrefManager.getInstance().getString(prefName, "");
        // An empty stored string falls back to cachedPackageNames; malformed JSON keeps the names
        // parsed before the error, possibly none, so the result is then non-null.
        if (TextUtils.isEmpty(json)) {
            packageNames = cachedPackageNames.get(prefName);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    packageNames.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return packageNames;
    }

    private void savePackageNames(List<String> packageNames, String prefName) {
        if (packageNames == null) return;
        JSONArray jsonArray = new JSONArray();
        for (String packageName : packageNames) {
            jsonArray.put(packageName);
        }

        String json = jsonArray.toString();
        // An empty list still serializes to [], which is stored and later reads back as an empty,
        // non-null snapshot.
        if (!TextUtils.isEmpty(json)) {
            PrefManager prefManager = PrefManager.getInstance();
            prefManager.putString(prefName, json);
            prefManager.commit();
        }
    }
}
