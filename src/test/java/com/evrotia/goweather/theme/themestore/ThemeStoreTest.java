/*
 * Covers the theme store: loading the catalogue from the local server, with a disk-cache fallback
 * when the server fails; opening the store list; showing an installed package in the installed
 * tab; counting new themes; reporting a failed parse; and a theme click. Network work runs on
 * other threads, so the tests poll: they idle the main looper, sleep 20 ms so those threads can
 * progress, and stop after 200 rounds or once a result appears. setUp hands the Robolectric
 * application to AppContext before any manager uses it.
 */
package com.evrotia.goweather.theme.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.ParseError;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.theme.bean.DiskThemeCache;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.model.ThemeDataParser;
import com.evrotia.goweather.theme.skin.DataLoader;
import com.evrotia.goweather.theme.skin.ThemeDataManager;
import com.evrotia.goweather.theme.skin.ThemeManager;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        AppContext.setContext(mApp);
    }

    /** Runs the main looper until the listener has a result, waiting for the network threads. */
    private static ThemeData await(ThemeData[] result, Duration step) throws InterruptedException {
        // Stops as soon as the listener has stored a result. After 200 rounds it returns null, so
        // the caller's assertNotNull fails. With a 100 ms step, 200 rounds advance the looper by
        // 20 s, which is well past the 5 s fallback delay.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void catalogueLoadsFromTheServerAndFromTheCacheWhenTheServerFails() throws Exception {
        LocalServer server = TestServer.get();
        // Initialized before the listener is added and a refresh is started, so the manager exists
        // when refreshThemes runs.
        ThemeStoreManager.initSingleton();
        final ThemeData[] loaded = new ThemeData[1];
        ThemeStoreManager.SimpleThemeStoreListener listener = new ThemeStoreManager.SimpleThemeStoreListener() {
            @Override
            public void onThemeLoaded(ThemeData data) {
                loaded[0] = data;
            }
        };
        ThemeStoreManager.addThemeStoreListener(listener);
        try {
            ThemeStoreManager.refreshThemes();
            assertNotNull(await(loaded, Duration.ofMillis(10)));
            // Type 1 selects the widget themes. The server's catalogue yields three that are not
            // installed, with glass first.
            List<MatchedThemeBean> widgetThemes = ThemeStoreManager.getUninstalledThemes(ThemeStoreManager.getThemeByType(1));
            assertEquals(3, widgetThemes.size());
            assertEquals("com.sytadex.go.weatherex.widget.glass", widgetThemes.get(0).getAppInfo().getPackageName());
            // The key built from the same values as the first load. Finding category 41 under it
            // shows that the first load was written to disk.
            String key = ThemeDataParser.buildCacheKey(0, 1, 2, 0);
            assertNotNull(new DiskThemeCache(ThemeManager.getInstance().getAppContext()).getThemeData(key).getCategoryById(41));

            // server gone: the request fails, and after 5 s the cached catalogue is shown
            loaded[0] = null;
            // The server fails its next ten requests. Invalidating the cache below makes the
            // refresh go to the network instead of reusing the catalogue already loaded.
            server.failNext = 10;
            ThemeStoreManager.invalidateThemeCache();
            ThemeStoreManager.refreshThemes();
            // 100 ms steps, so that the polling reaches the 5 s point at which the cached
            // catalogue is delivered.
            ThemeData cached = await(loaded, Duration.ofMillis(100));
            assertNotNull(cached);
            assertNotNull(cached.getCategoryById(40));
        } finally {
            // Runs even if an assertion fails, so later tests get a working server and no leftover
            // listener.
            server.failNext = 0;
            ThemeStoreManager.removeThemeStoreListener(listener);
        }
    }

    @Test
    public void moreThemesOpensTheStoreListWithTheCatalogue() throws Exception {
        TestServer.get();
        android.app.Activity caller = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The intent this starts is captured and used below to open the store screen.
        com.evrotia.goweather.widgets.ThemeFlagHelper.openMoreThemes(caller, false);
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(ThemeStoreActivity.class.getName(), open.getComponent().getClassName());

        ThemeStoreActivity store = org.robolectric.Robolectric.buildActivity(ThemeStoreActivity.class, open).setup().get();
        android.widget.ListView list = (android.widget.ListView) store.findViewById(com.sytadex.go.weatherapp.weatherwidget.lite.R.id.theme_list_online)
                .findViewById(com.sytadex.go.weatherapp.weatherwidget.lite.R.id.theme_list_view);
        android.widget.ListView installed = (android.widget.ListView) store.findViewById(com.sytadex.go.weatherapp.weatherwidget.lite.R.id.theme_list_local)
                .findViewById(com.sytadex.go.weatherapp.weatherwidget.lite.R.id.theme_list_view);
        // The online list becomes visible only after the catalogue has loaded, so this polls for
        // that.
        for (int i = 0; i < 200 && list.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        // three widget themes and the banner cell, two to a row
        assertEquals(2, list.getAdapter().getCount());
        // the installed tab holds this app's own theme
        assertEquals(android.view.View.VISIBLE, installed.getVisibility());
        // Exactly one entry, with nothing installed besides this app.
        assertEquals(1, installed.getAdapter().getCount());
    }

    @Test
    public void anInstallShowsInTheOpenInstalledTabWhereAWidgetThemeTapOpensTheApplyGuide() throws Exception {
        TestServer.get();
        ThemeStoreActivity store = org.robolectric.Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) store.findViewById(R.id.theme_store_pager)).setCurrentItem(1);
        android.widget.ListView installed = (android.widget.ListView) store.findViewById(R.id.theme_list_local)
                .findViewById(R.id.theme_list_view);
        // Polls until the installed list has an adapter, so the broadcast below has a list to
        // update.
        for (int i = 0; i < 200 && installed.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        String neon = "com.sytadex.go.weatherex.widget.neon";
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = neon;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = neon;
        // The package is installed before the broadcast, so it is present when the app reacts to
        // ACTION_PACKAGE_ADDED.
        shadowOf(mApp.getPackageManager()).installPackage(info);
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + neon)));
        shadowOf(Looper.getMainLooper()).idle();
        ThemeStoreAdapter adapter = (ThemeStoreAdapter) installed.getAdapter();
        // The app's own theme plus neon, with neon added at position 1.
        assertEquals(2, adapter.getDataCount());
        assertEquals(neon, adapter.getItem(1).getPackageName());

        // Neon is a widget theme, so tapping its row leads to the apply guide.
        installed.performItemClick(null, 1, 0);
        assertEquals(WidgetApplyThemeGuideActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewThemeMarkCountsTheThemesMissingFromTheLastCheck() throws Exception {
        TestServer.get();
        com.evrotia.goweather.pref.PrefManager pref = com.evrotia.goweather.pref.PrefManager.getInstance();
        String prefix = "com.sytadex.go.weatherapp.weatherwidget.liteaction_record_";
        // The record of the last check lists two widget themes and two background themes. The
        // count then covers what the server lists beyond these.
        pref.putString(prefix + "widget_theme_package_names",
                "[\"com.sytadex.go.weatherex.widget.glass\",\"com.sytadex.go.weatherex.widget.paper\"]");
        pref.putString(prefix + "background_theme_package_names",
                "[\"com.sytadex.go.weatherex.background.ocean\",\"com.sytadex.go.weatherex.background.forest\"]");
        pref.putLong("key_theme_refresh_id", 0L);
        // The count starts at 0, so the polling loop below can tell when the check has written its
        // result.
        pref.putInt(com.evrotia.goweather.widgets.ThemeFlagHelper.KEY_NEW_THEME_COUNT, 0);
        pref.commit();

        com.evrotia.goweather.widgets.ThemeFlagHelper.checkNewThemeFlag(mApp);
        for (int i = 0; i < 200 && pref.getInt(com.evrotia.goweather.widgets.ThemeFlagHelper.KEY_NEW_THEME_COUNT, 0) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        // widget.neon is new since the last check
        assertEquals(1, pref.getInt(com.evrotia.goweather.widgets.ThemeFlagHelper.KEY_NEW_THEME_COUNT, 0));
    }

    @Test
    public void anAnswerThatDoesNotParseReleasesItsRequest() {
        // The loader throws ParseError for every answer, so any successful download still ends in
        // a parse failure.
        ThemeDataManager manager = new ThemeDataManager(mApp, new DataLoader<java.util.Map<String, com.evrotia.goweather.theme.bean.ThemeCategory>>() {
            @Override
            public java.util.Map<String, com.evrotia.goweather.theme.bean.ThemeCategory> load(String data, long sid, int channel, int size, int clientId) throws ParseError {
                throw new ParseError();
            }
        });
        final boolean[] failed = new boolean[1];
        TestServer.get();
        // The test expects onFailure to be called, which shows that a parse error is reported
        // rather than left as a pending request.
        manager.loadThemeData(7, 1, 2, 0, new ThemeDataManager.ThemeDataCallback<ThemeData>() {
            @Override
            public void onSuccess(ThemeData data) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        for (int i = 0; i < 200 && !failed[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the polling early, and the assertion then reports whatever
                // state was reached.
                break;
            }
        }
        assertTrue(failed[0]);
    }

    @Test
    public void aThemeClickOpensTheStoreAndSendsTheClickBroadcast() {
        ThemeManager.getInstance().init(mApp);
        MatchedThemeBean bean = new MatchedThemeBean();
        bean.type = 2;
        bean.url = "market://details?id=com.sytadex.go.weatherex.widget.neon";
        // appInfo is left empty, yet the broadcast checked below carries the package named in the
        // url.
        bean.appInfo = new com.evrotia.goweather.theme.bean.AppInfo();
        ThemeManager.getInstance().onThemeClick(mApp, bean, 40);

        Intent opened = shadowOf(mApp).getNextStartedActivity();
        // The started activity's data is the bean's url unchanged.
        assertEquals(bean.url, opened.getDataString());
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        // The click broadcast is the most recent one sent, so it is read from the end of the list.
        Intent click = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY", click.getAction());
        assertEquals("com.sytadex.go.weatherex.widget.neon", click.getStringExtra("pkgname_click"));
        assertEquals("1", click.getStringExtra("code_click"));
    }
}
