/*
 * Shows one city tile in the long-press city switcher: a bound EditLocationBean supplies name,
 * temperature, weather type and sun times, and refreshViews pushes them into the inflated child
 * views. setEditLocationBean must run before refreshViews, updateTemperature or the day/night
 * checks, because those methods read the bean. The nested bean wraps optional location,
 * current-weather and forecast objects and turns each missing one into a fallback value.
 * Background and weather icon are both chosen from the weather type together with the isNightTime
 * result, which uses the city's own clock from ClockConfig when AppConfig and ClockConfig both
 * allow it.
 */
package com.evrotia.goweather.function.sidebar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.gostaticsdk.utiltool.DrawUtils;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.background.config.BackgroundBitmapLoader;
import com.evrotia.goweather.function.style.ViewStyleManager;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.ui.FitBottomBackgroundView;

/**
 * 长按切换城市界面的城市图标
 */
public class EditLocationItemView extends FrameLayout {
    /**
     * Set only through setEditLocationBean and null until then; refreshViews and the day/night
     * logic dereference it without a check.
     */
    private EditLocationBean editLocationBean; // 所拥有的数据bean对象
    private FitBottomBackgroundView backgroundView; // 背景
    private ImageView deleteIcon; // 左上角删除按钮
    private ImageView weatherIcon; // 天气图标
    private TextView cityNameView; // 城市名称
    private TextView tempView; // 温度
    private TextView unitView; // 温度单位
    /**
     * Loaded on the first refresh of the current-location city and reused by every later refresh.
     */
    private Drawable autoLocationIcon;

    public EditLocationItemView(Context context) {
        super(context);
        // Inflates into this FrameLayout itself, so the lookups below search the tile's own
        // hierarchy.
        LayoutInflater.from(context).inflate(R.layout.sidebar_edit_location_icon, this);
        backgroundView = (FitBottomBackgroundView) findViewById(R.id.background);
        deleteIcon = (ImageView) findViewById(R.id.delete);
        weatherIcon = (ImageView) findViewById(R.id.icon);
        cityNameView = (TextView) findViewById(R.id.cityname);
        tempView = (TextView) findViewById(R.id.temp);
        unitView = (TextView) findViewById(R.id.unit);
        // Temperature and unit get the same style so the digits and the unit match.
        ViewStyleManager.getInstance().applyStyle(tempView, 3, true);
        ViewStyleManager.getInstance().applyStyle(unitView, 3, true);
    }

    /**
     * 设置图标所带的城市信息
     *
     * @param editLocationBean
     *            携带的信息
     */
    public void setEditLocationBean(EditLocationBean editLocationBean) {
        // Stores the bean, then redraws every child from it at once.
        this.editLocationBean = editLocationBean;
        refreshViews();
        invalidate();
    }

    /**
     * 设置是否编辑模式，编辑模式图标左上角显示删除，否则不显示
     *
     * @param editMode true为编辑模式，false为非编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Entering edit mode shows the delete image centered inside its bounds; leaving it also
        // clears any background on the icon before hiding it.
        if (editMode) {
            deleteIcon.setVisibility(VISIBLE);
            deleteIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            deleteIcon.setImageResource(R.mipmap.edit_location_delete);
        } else {
            deleteIcon.setBackground(null);
            deleteIcon.setVisibility(GONE);
        }
    }

    /**
     * 更新各个view对象
     */
    public void refreshViews() {
        cityNameView.setText(editLocationBean.getLocalizedName());
        // Only the city whose key matches the system-located city gets the auto-location drawable
        // to the left of its name; any other city has the drawable and its padding removed.
        if (isCurrentLocation()) {
            if (autoLocationIcon == null) {
                autoLocationIcon = getResources().getDrawable(R.mipmap.auto_location);
            }
            setLocationDrawable(autoLocationIcon);
        } else {
            setLocationDrawable(null);
        }
        updateTemperature();
        // The background bitmap is chosen by weather type and the isNightTime result and sized to
        // the view's current width and height.
        backgroundView.setBitmap(BackgroundBitmapLoader.loadBitmap(getContext(),
                editLocationBean.getWeatherType(), isNightTime(),
                backgroundView.getWidth(),
                backgroundView.getHeight()));
        // fillWeatherIcon writes into this one-element array; the slot starts at 0 and stays 0 for
        // weather types outside 1 to 8, and that value is then passed to setImageResource.
        int[] results = new int[1];
        fillWeatherIcon(editLocationBean.getWeatherType(), results);
        weatherIcon.setImageResource(results[0]);
    }

    /**
     * Shows the truncated temperature with its unit, or N/A with the unit hidden when the bean has
     * no current weather. Example: 23.7 shows 23; the sentinel -10000 shows N/A.
     */
    public void updateTemperature() {
        int temp = getNowTempUseTempUnit();
        if (temp != EditLocationBean.INVALID_TEMP) {
            tempView.setText(String.valueOf(temp));
            // Checking first avoids a redundant visibility change on every refresh.
            if (unitView.getVisibility() != VISIBLE) {
                unitView.setVisibility(VISIBLE);
            }
        } else {
            tempView.setText("N/A");
            unitView.setVisibility(GONE);
        }
    }
    
    private void setLocationDrawable(Drawable drawable) {
        if (drawable != null) {
            // A 3dp gap between drawable and name is applied only when a drawable is present;
            // removing the drawable resets it to 0.
            cityNameView.setCompoundDrawablePadding(DrawUtils.dip2px(3));
        } else {
            cityNameView.setCompoundDrawablePadding(0);
        }
        cityNameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Converts the bean's double to int by truncation toward zero, so -3.7 becomes -3; the
     * sentinel -10000.0 maps to int -10000, which updateTemperature compares against INVALID_TEMP
     * again.
     */
    private int getNowTempUseTempUnit() {
        double temp = editLocationBean.getTemperatureValue();
        int tem = (int) EditLocationBean.INVALID_TEMP;
        if (temp != EditLocationBean.INVALID_TEMP) {
            tem = (int) temp;
        }
        return tem;
    }

    /**
     * 是否为当前系统定位城市
     *
     * @return true该城市为系统定位城市
     */
    public boolean isCurrentLocation() {
        LocationBean absCurrentLocation = LocationManager2.getInstance().getCurrentLocation();
        // False when there is no current location or no bean; otherwise the keys are compared with
        // TextUtils.equals, which accepts null keys.
        return absCurrentLocation != null && editLocationBean != null
                && TextUtils.equals(absCurrentLocation.getKey(), editLocationBean.getLocationKey());
    }

    /**
     * 根据该城市的日出日落时间判断，返回true时显示白天的天气图标
     *
     * @return 日出日落的判断结果
     */
    public boolean isNightTime() {
        ClockConfig clockConfig = ClockConfig.getInstance();
        boolean isNight = true;
        // Returns the result of IconUtils' day-time checks, and fillWeatherIcon picks the sun or
        // cloudy icon when it is true and the night variant when it is false. With city time
        // supported and enabled, the check uses the city's time from ClockConfig, fetched with
        // getLocationId; otherwise it uses the current time.
        if (AppConfig.getInstance().isCityTimeSupported() && clockConfig.isCityTimeEnabled()) {
            Time city = clockConfig.getCityTime(editLocationBean.getLocationId());
            isNight = IconUtils.isDayTime(editLocationBean.getSunRise(),
                    editLocationBean.getSunSet(), city);
        } else {
            isNight = IconUtils.isDayTimeNow(editLocationBean.getSunRise(),
                    editLocationBean.getSunSet());
        }
        return isNight;
    }

    /**
     * Maps the weather type to a tile icon: 1 is the no-weather icon, 2 and 3 split on
     * isNightTime, and 4 to 8 get one icon each; any other value leaves results[0] unchanged.
     */
    private void fillWeatherIcon(int weatherType, int[] results) {
        switch (weatherType) {
            case 1:
                results[0] = R.mipmap.city_info_base_na; // 无天气
                break;
            case 2:
                if (isNightTime()) { // 晴天
                    results[0] = R.mipmap.city_info_base_sun;
                } else { // 晴天黑天
                    results[0] = R.mipmap.city_info_base_sun_night;
                }
                break;
            case 3:
                if (isNightTime()) { // 多云
                    results[0] = R.mipmap.city_info_base_cloudy;
                } else { // 多云黑天
                    results[0] = R.mipmap.city_info_base_cloudy_night;
                }
                break;
            case 4:
                results[0] = R.mipmap.city_info_base_overcast; // 阴天
                break;
            case 5:
                results[0] = R.mipmap.city_info_base_snow; // 雨雪
                break;
            case 6:
                results[0] = R.mipmap.city_info_base_fog; // 雾
                break;
            case 7: // 雨
                results[0] = R.mipmap.city_info_base_rain;
                break;
            case 8: // 雷雨
                results[0] = R.mipmap.city_info_base_thunderstorm;
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前绑定的数据
     *
     * @return EditLocationBean
     */
    public EditLocationBean getEditLocationBean() {
        return editLocationBean;
    }

    /**
     * 清除左上角删除图标背景
     */
    public void clearDeleteIconBackground() {
        // Removes only the background drawable; visibility and image stay as setEditMode left
        // them.
        deleteIcon.setBackground(null);
    }

    /**
     * 长按切换图标的数据实体
     */
    public static class EditLocationBean {

        /**
         * Sentinel for a missing temperature; the view compares against it with == and !=, so
         * getTemperatureValue must return exactly this value when there is no current weather.
         */
        public static final double INVALID_TEMP = -10000.0;

        /**
         * Any of the three sources may be null; each getter then returns a fallback instead of
         * throwing.
         */
        private LocationBean location;
        private CurrentBean currentBean;
        private Forecast10DayBean forecast;

        public void setLocation(LocationBean locationBean) {
            this.location = locationBean;
        }

        public void setCurrentBean(CurrentBean currentBean) {
            this.currentBean = currentBean;
        }

        public void setForecast(Forecast10DayBean forecast10DayBean) {
            this.forecast = forecast10DayBean;
        }

        /**
         * Reads the temperature unit from settings on every call, so a refresh after the unit
         * changes shows the value in the new unit; without current weather it returns
         * INVALID_TEMP.
         */
        public double getTemperatureValue() {
            double result = INVALID_TEMP;
            if (currentBean != null) {
                int tempUnit = GoSettingController.getInstance().getTemperatureUnit();
                result = currentBean.getTemperature().getValue(tempUnit);
            }
            return result;
        }

        /**
         * Falls back to 1, which fillWeatherIcon maps to the no-weather icon.
         */
        public int getWeatherType() {
            int result = 1;
            if (currentBean != null) {
                GoSettingController.getInstance().getTemperatureUnit();
                result = currentBean.getWeatherType();
            }
            return result;
        }

        /**
         * Returns the location's time zone offset, or -10000 without a location; isNightTime
         * passes this value to ClockConfig.getCityTime.
         */
        public int getLocationId() {
            int result = -10000;
            if (location != null) {
                result = location.getTimeZoneOffset();
            }
            return result;
        }

        public String getLocationKey() {
            String result = null;
            if (location != null) {
                result = location.getKey();
            }
            return result;
        }

        public String getLocalizedName() {
            String result = null;
            if (location != null) {
                result = location.getLocalizedName();
            }
            return result;
        }

        /**
         * True only when a location is set and that location reports isAuto.
         */
        public boolean isLocationValid() {
            boolean isLocationValid = false;
            if (location != null) {
                isLocationValid = location.isAuto();
            }
            return isLocationValid;
        }

        /**
         * Sun times come from the first entry of the daily forecast list; without a forecast or
         * sun data the result is null, and that null is passed on to IconUtils.
         */
        public String getSunRise() {
            String result = null;
            if (forecast != null) {
                Forecast10DayBean.DailyForecasts.Sun sun = forecast.getDailyForecasts().get(0)
                        .getSun();
                if (sun != null) {
                    result = sun.getRiseTime();
                }
            }
            return result;
        }

        public String getSunSet() {
            String result = null;
            if (forecast != null) {
                Forecast10DayBean.DailyForecasts.Sun sun = forecast.getDailyForecasts().get(0)
                        .getSun();
                if (sun != null) {
                    result = sun.getSetTime();
                }
            }
            return result;
        }
    }
}
