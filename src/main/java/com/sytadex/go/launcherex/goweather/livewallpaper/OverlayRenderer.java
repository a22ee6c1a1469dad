/*
 * Keeps the overlay's text state and draws it as four lines from top to bottom: time, date, city
 * and a weather line. Weather updates are merged field by field, so a current-weather update and a
 * forecast update each fill only their own parts. The boolean returns tell the caller whether the
 * shown text changed. Temperatures are held in Celsius and converted only when the weather line is
 * rebuilt.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;

import com.evrotia.goweather.util.TemperatureUtils;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherData;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherDetail;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherType;

import java.util.Locale;

/**
 * Draws the date, time and weather text over the wallpaper scene.
 */
public class OverlayRenderer {

    private Context mContext;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCity = "";
    private String mDescription = "";
    /**
     * NaN means not known yet, and degrees prints it as "--".
     */
    private float mTemperature = Float.NaN;
    private float mHigh = Float.NaN;
    private float mLow = Float.NaN;
    private boolean mCelsius = true;
    private boolean m24Hour = true;
    private int mTimeStatus;
    private String mTime = "";
    private String mDate = "";
    private String mWeatherText = "";

    public OverlayRenderer(Context context) {
        mContext = context;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setShadowLayer(3, 1, 1, 0x99000000);
        m24Hour = DateFormat.is24HourFormat(context);
        // Forced, so the first time and date are filled in even though there is nothing to compare
        // yet.
        refreshTime(0, m24Hour, true);
    }

    /** Takes the fields the data holds; true when the shown text changed. */
    private boolean merge(WeatherData data) {
        if (data == null) {
            return false;
        }
        if (data.city != null) {
            mCity = data.city;
        }
        if (data.description != null) {
            mDescription = data.description;
        }
        // Null strings and NaN numbers mean the data lacks that field, so the old value stays.
        if (!Float.isNaN(data.temperature)) {
            mTemperature = data.temperature;
        }
        if (!Float.isNaN(data.high)) {
            // The low is taken together with the high, so a forecast always replaces the pair at
            // once.
            mHigh = data.high;
            mLow = data.low;
        }
        return buildWeatherText();
    }

    private String degrees(float celsius) {
        if (Float.isNaN(celsius)) {
            return "--";
        }
        // The value is cut to an int before converting: 21.7 becomes 21, and Fahrenheit is
        // computed from 21.
        int c = (int) celsius;
        return String.valueOf(mCelsius ? c : TemperatureUtils.celsiusToFahrenheit(c));
    }

    private boolean buildWeatherText() {
        String unit = mCelsius ? "°C" : "°F";
        String text = degrees(mTemperature) + unit + "  " + mDescription;
        if (!Float.isNaN(mHigh)) {
            // The range is appended only once a high is known. Before that, the line ends after
            // the description.
            text += "  " + degrees(mHigh) + "° / " + degrees(mLow) + "°";
        }
        // The comparison is made before storing, so the return reflects this rebuild only.
        boolean changed = !text.equals(mWeatherText);
        mWeatherText = text;
        return changed;
    }

    public boolean updateCurrentWeather(WeatherType type, WeatherData data, Resources resources) {
        return merge(data);
    }

    public void setWeather(WeatherType type, WeatherData data, WeatherDetail detail, boolean isCelsius, Resources resources) {
        mCelsius = isCelsius;
        // The result of merge is dropped, so this initial set reports no change.
        mTimeStatus = detail.isNight() ? 1 : 0;
        merge(data);
    }

    public boolean updateForecast(WeatherType type, WeatherData data, Resources resources) {
        return merge(data);
    }

    public void resetWeather(WeatherType type, WeatherData data, Resources resources) {
        // Weather fields are cleared first, so the line keeps only what the new data holds. The
        // city is not cleared.
        mDescription = "";
        mTemperature = Float.NaN;
        mHigh = Float.NaN;
        mLow = Float.NaN;
        merge(data);
    }

    public void updateTimeDisplay(int timeStatus, boolean isCelsius, String timeString) {
        mTimeStatus = timeStatus;
        mCelsius = isCelsius;
        if (timeString != null) {
            mTime = timeString;
        }
        // The unit may have changed, so the weather line is rebuilt. No change is reported for
        // either the time or the weather line.
        buildWeatherText();
    }

    public boolean refreshWeatherInfo(int timeStatus, boolean isCelsius) {
        mTimeStatus = timeStatus;
        mCelsius = isCelsius;
        return buildWeatherText();
    }

    public boolean refreshTime(int timeStatus, boolean is24H, boolean forceRefresh) {
        mTimeStatus = timeStatus;
        m24Hour = is24H;
        long now = System.currentTimeMillis();
        String time = DateFormat.format(is24H ? "HH:mm" : "h:mm a", now).toString();
        String date = DateFormat.format("EEEE, MMMM d", now).toString();
        // The strings change once per minute, so a second call within the same minute returns
        // false unless forced.
        boolean changed = forceRefresh || !time.equals(mTime) || !date.equals(mDate);
        mTime = time;
        mDate = date;
        return changed;
    }

    /**
     * Baselines are dp offsets scaled by density. At density 2, the time sits at y 192 px, the
     * date at 248, the city at 328 and the weather line at 384.
     */
    public void draw(Canvas canvas, Paint paint) {
        float density = mContext.getResources().getDisplayMetrics().density;
        float x = 24 * density;
        float y = 96 * density;
        mTextPaint.setTextSize(56 * density);
        canvas.drawText(mTime, x, y, mTextPaint);
        mTextPaint.setTextSize(18 * density);
        y += 28 * density;
        canvas.drawText(mDate, x, y, mTextPaint);
        mTextPaint.setTextSize(24 * density);
        y += 40 * density;
        canvas.drawText(mCity, x, y, mTextPaint);
        mTextPaint.setTextSize(18 * density);
        y += 28 * density;
        canvas.drawText(mWeatherText, x, y, mTextPaint);
    }

    /** The weather line as drawn, e.g. "21°C  Sunny  25° / 15°". */
    public String getWeatherText() {
        return mWeatherText;
    }

    public void release() {
    }
}
