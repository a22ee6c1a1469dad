package com.evrotia.goweather.applications;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The app as Robolectric boots it for every test (Robolectric picks the "Test" + application class).
 * Static state outlives a test in the same JVM, so before the real start runs again the app's
 * singletons, its context holder, the thread helpers (bound to the last test's loopers), the open
 * databases and the event bus are dropped.
 */
public class TestApplicationProxy extends ApplicationProxy {
    private static final String[] ROOTS = {"com/evrotia/goweather", "com/tortetix", "com/sytadex/go/launcherex"};

    @Override
    protected void attachBaseContext(Context base) {
        try {
            File classes = new File("target/classes");
            for (String root : ROOTS) {
                resetSingletons(classes, new File(classes, root));
            }
            for (String name : new String[]{"context", "application", "currentActivity", "uiCallback",
                    "weatherLoader", "applicationProxy"}) {
                set(Class.forName("com.evrotia.goweather.AppContext"), name, null);
            }
            set(Class.forName("com.evrotia.goweather.thread.ThreadExecutorProxy"), "sInitialized", false);
            Field dbs = Class.forName("com.evrotia.goweather.persistence.DatabaseManager").getDeclaredField("instances");
            dbs.setAccessible(true);
            ((Map<?, ?>) dbs.get(null)).clear();
            set(EventBus.class, "defaultInstance", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** Nulls each static field that holds an instance of its own class. */
    private static void resetSingletons(File classes, File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                resetSingletons(classes, f);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = f.getPath().substring(classes.getPath().length() + 1);
                Class<?> cls = Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'),
                        false, TestApplicationProxy.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == cls) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
