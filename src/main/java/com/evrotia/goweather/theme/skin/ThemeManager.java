package com.evrotia.goweather.theme.skin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.statistics.StatisticsHelper;
import com.evrotia.goweather.theme.SkinHelper;
import com.evrotia.goweather.theme.ThemeUtils;
import com.evrotia.goweather.theme.bean.AppInfo;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.cache.NetworkQueueHolder;
import com.evrotia.goweather.theme.model.ThemeEntry;
import com.evrotia.goweather.theme.model.ThemeModel;
import com.evrotia.goweather.util.DisplayUtils;

/**
 * 主题的管理者类，所有与主题相关的都交给它执行
 */
public class ThemeManager {

    /**
     * volatile together with the double check in getInstance makes sure other threads see a fully
     * built instance.
     */
    private static volatile ThemeManager instance = null;
    private Context mAppContext;
    private SkinHelper skinHelper;
    private boolean initialized = false;
    private ThemeDataManager themeDataManager;
    public ThemeModel themeModel;
    private SparseArray<ThemeEntry> themes;

    /**
     * Single entry point for theme work. init, which runs at most once, sets up the network queue,
     * display density, a ThemeDataManager with the default loader, a SkinHelper, the current theme
     * and a ThemeModel. The data methods forward to the ThemeDataManager, so they need init to
     * have run first. onThemeClick routes a clicked item by its type to Google Play or a browser,
     * with a broadcast and a statistics upload, and otherwise hands the item to the current theme.
     * The themes array keeps each theme that is set, keyed by its id.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化刷新manager，如果已经初始化，就不做任何操作
     *
     * @param actResumed 当前activity
     */
    public void init(Context actResumed) {
        // After the first call, later calls do nothing, including ones that pass a different
        // activity. The flag is set before the SkinHelper is built, so if a later step throws,
        // init is not retried.
        if (initialized) {
            return;
        }
        // The manager keeps the application context. The activity passed in is given only to
        // SkinHelper.
        mAppContext = AppContext.getContext();
        NetworkQueueHolder.init(mAppContext);
        DisplayUtils.resetDensity(mAppContext);
        themeDataManager = new ThemeDataManager(mAppContext, new
                DefaultDataLoader());
        this.initialized = true;
        skinHelper = new SkinHelper(actResumed);
        // If createTheme returns null, setCurrentTheme ignores it and the current theme stays
        // unset.
        setCurrentTheme(skinHelper.createTheme());
        themeModel = new ThemeModel();
    }

    private ThemeEntry currentTheme;

    public void setCurrentTheme(ThemeEntry currentTheme) {
        // A null theme is ignored, so once a theme has been set the current theme cannot be
        // cleared through this method.
        if (currentTheme != null) {
            this.currentTheme = currentTheme;
            putTheme(currentTheme.getId(), currentTheme);
        }
    }

    public ThemeEntry getCurrentTheme() {
        return this.currentTheme;
    }

    public void loadThemeData(long sid, int channel, int itemSize, int clientId,
            ThemeDataManager.ThemeDataCallback callback) {
        themeDataManager.loadThemeData(sid, channel, itemSize, clientId, callback);
    }

    public ThemeCategory getThemeInfo(String cacheKey) {
        return themeDataManager.getThemeInfo(cacheKey);
    }

    public ThemeData getThemeData(String cacheKey) {
        return themeDataManager.getThemeData(cacheKey);
    }

    public void refreshCache(String cacheKey, boolean link) {
        themeDataManager.refreshCache(cacheKey, link);
    }

    public void clearAll() {
        themeDataManager.clearAll();
    }

    public boolean hasCache(String cacheKey) {
        return themeDataManager.hasCache(cacheKey);
    }

    /**
     * The array is created on first use. A theme object already stored under the same id is not
     * stored again, and a different object under that id replaces the old one.
     */
    public void putTheme(int id, ThemeEntry theme) {
        if (this.themes == null) {
            this.themes = new SparseArray<>();
        }
        if (theme != this.themes.get(id)) {
            this.themes.put(id, theme);
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public void onThemeClick(Context context, MatchedThemeBean themeBean, long sid) {
        if (themeBean == null) return;
        if (context == null) return;
        AppInfo content = themeBean.getAppInfo();
        // Type 2 opens Google Play and type 3 opens a browser. Any other type, or a failed open,
        // falls through to the current theme's page.
        int type = themeBean.getType();
        ThemeEntry theme = ThemeManager.getInstance()
                .getCurrentTheme();
        boolean isToThemePage = false;
        //应用资源的跳转以及按钮的跳转
        switch (type) {
            case 2: {
                Log.d("dw", "点击跳转google play对应的链接为：: " + themeBean.getUrl());
                isToThemePage = !ThemeUtils.openGooglePlay(context, themeBean.getUrl());
                // Takes the package name as the URL from index 20 to the end. A URL shorter than
                // 20 characters throws StringIndexOutOfBoundsException. The case 3 branch does the
                // same from index 46.
                String pkg = themeBean.getUrl().substring(20, themeBean.getUrl().length());
                Log.d("dw", "点击跳转google play对应的包名为: " + pkg);
                Intent intent = new Intent("com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY");
                intent.putExtra("pkgname_click", pkg);
                intent.putExtra("code_click", "1");
                mAppContext.sendBroadcast(intent);
                if (theme != null) {
                    // The jump statistics use the sid and position from the item's AppInfo, so
                    // getAppInfo must not return null whenever a current theme exists.
                    StatisticsHelper.uploadJumpClick(mAppContext, theme.getId(), content.getModuleId(), theme.getEntranceId(), content.getSid(), content.getPosition());
                }
            }
            break;
            case 3: {
                // Unlike case 2, the broadcast is sent before the browser is opened, so it goes
                // out even when the open fails.
                String pkg = themeBean.getUrl().substring(46, themeBean.getUrl().length());
                Log.d("dw", "点击跳转浏览器对应的包名为: " + pkg);
                Intent intent = new Intent("com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY");
                intent.putExtra("pkgname_click", pkg);
                intent.putExtra("code_click", "1");
                mAppContext.sendBroadcast(intent);
                Log.d("dw", "url: " + themeBean.getUrl());
                isToThemePage = !ThemeUtils.openBrowser(context, themeBean.getUrl());
                if (theme != null) {
                    StatisticsHelper.uploadJumpClick(mAppContext, theme.getId(), content.getModuleId(), theme.getEntranceId(), content.getSid(), content.getPosition());
                }
            }
            break;
            default:
                isToThemePage = true;
                break;
        }
        // 跳转失败或其他类型时，交给当前主题处理
        if (isToThemePage) {
            if (theme != null) {
                // The fallback statistics use the sid argument and the bean's own position, not
                // the AppInfo values that the jump branches use.
                StatisticsHelper.uploadThemeClick(context, theme.getId(), content.getModuleId(), theme.getEntranceId(), sid, themeBean.getPosition());
                theme.openThemePage(context, themeBean);
            }
        }
    }

    public void onThemeAction(Context context, int actionInfo, long sid) {
        if (currentTheme != null) {
            currentTheme.doAction(context, ThemeUtils.getActionInfo(actionInfo));
            StatisticsHelper.uploadActionClick(context, currentTheme.getId(), currentTheme.getId(), sid);
        }
    }

    /*获取当前主题id*/
    public int getThemeId() {
        // Returns 80 when no current theme is set.
        return currentTheme == null ? 80 : currentTheme.getId();
    }

    public String getThemeName() {
        return currentTheme == null ? "" : currentTheme.getName();
    }

    /**
     * 检测新皮肤标记
     */
    public void checkNewMark(ThemeDataManager.ThemeDataCallback<Boolean> callback) {
        themeDataManager.checkNewMark(callback);
    }

    /**
     * Changed only through setUpdated. checkNewMark passes its result to the callback and does not
     * set this flag.
     */
    private boolean updated = false;

    /**
     * 皮肤是否有更新
     */
    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

}
