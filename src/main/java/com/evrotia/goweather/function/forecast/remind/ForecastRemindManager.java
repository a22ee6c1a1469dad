package com.evrotia.goweather.function.forecast.remind;

import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.forecast.ui.WeatherDayForecastActivity;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.Logger;

import java.util.Calendar;

/**
 * Shows tomorrow's forecast pop-up once a day, in the evening hour, when the user has the
 * tomorrow's-forecast reminder on. Run by the hourly schedule task.
 */
public class ForecastRemindManager {
    /** The pop-up comes in the first run of this hour (20:00-20:59). */
    public static final int REMIND_HOUR = 20;

    private static final String KEY_LAST_REMIND_DAY = "key_forecast_last_remind_day";

    private static ForecastRemindManager sInstance;

    public static synchronized ForecastRemindManager getInstance() {
        if (sInstance == null) {
            sInstance = new ForecastRemindManager();
        }
        return sInstance;
    }

    /** Returns true when the pop-up was started. */
    public boolean checkRemind() {
        // Setting item 15: the tomorrow's-forecast reminder.
        if (!GoSettingController.getInstance().getSettingItem15()) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) != REMIND_HOUR) {
            return false;
        }
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (PrefManager.getInstance().getInt(KEY_LAST_REMIND_DAY, 0) == today) {
            return false;
        }
        PrefManager.getInstance().putInt(KEY_LAST_REMIND_DAY, today).apply();
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, WeatherDayForecastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.i("ForecastRemindManager", "tomorrow's forecast pop-up started");
        return true;
    }
}
