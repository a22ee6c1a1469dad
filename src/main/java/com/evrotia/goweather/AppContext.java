/*
 * Holds process-wide static references to the application, an optional override context, the
 * current activity, a UI callback fragment, the application proxy and a lazily created
 * WeatherLoader, so code without its own Context can reach them. getContext and getBaseContext
 * prefer the context given to setContext and otherwise fall back to the application or the proxy,
 * so one of those must be set before either is called. The activity and fragment are held through
 * weak references, so their getters return null once the referent is collected.
 */
package com.evrotia.goweather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;
import com.evrotia.goweather.applications.ApplicationProxy;
import com.evrotia.goweather.persistence.DatabaseManager;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.util.RestartUtils;

import java.lang.ref.WeakReference;

public class AppContext {
	private static Context context;
	private static Application application;
	private static WeakReference<Activity> currentActivity;
	private static WeakReference<BaseFragment> uiCallback;

	private static WeatherLoader weatherLoader;

	public static void setApplication(Application application) {
		// The first non-null application wins; later calls leave it unchanged.
		if (AppContext.application == null) {
			AppContext.application = application;
		}
	}

	public static void setContext(Context context) {
		AppContext.context = context;
	}

	public static Context getContext() {
		// With no override context this uses the application, and throws NullPointerException if
		// setApplication has not been called with a non-null value.
		return context != null ? context : application.getApplicationContext();
	}
	
	public static Context getBaseContext() {
		// Falls back to the proxy's base context, so setApplicationProxy must have run when no
		// override context is set.
		return context != null ? context : applicationProxy.getBaseContext();
	}

	public static Application getApplication() {
		return application;
	}

	static void setCurrentActivity(Activity activity) {
		// Passing null clears the reference, so getCurrentActivity returns null until another
		// activity is set.
		if (activity == null) {
			currentActivity = null;
		} else {
			currentActivity = new WeakReference<Activity>(activity);
		}
	}

	public static Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	public static void setUiCallback(BaseFragment uiCallback) {
		// Even a null argument is wrapped, and getUiCallback then returns null.
		AppContext.uiCallback = new WeakReference<>(uiCallback);
	}

	public static BaseFragment getUiCallback() {
		return uiCallback == null ? null : uiCallback.get();
	}

	public static WeatherLoader getWeatherLoader() {
		// Created on the first call with whatever getContext returns at that moment, then reused
		// by every later caller.
		if (weatherLoader == null) {
			weatherLoader = new WeatherLoader(getContext());
		}
		return weatherLoader;
	}
	
	public static void restart() {
		//先关闭数据库连接
		DatabaseManager.closeInstance("weather.db");
		try {
			// Restart failures are printed and reported to Firebase Crash instead of reaching the
			// caller.
			RestartUtils.restart(getContext(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		}
	}
	
	public static ApplicationProxy getApplicationProxy() {
		return applicationProxy;
	}

	public static void setApplicationProxy(ApplicationProxy applicationProxy) {
		AppContext.applicationProxy = applicationProxy;
	}

	/**
	 * Declared last but read by getBaseContext and set through setApplicationProxy.
	 */
	private static ApplicationProxy applicationProxy;
}
