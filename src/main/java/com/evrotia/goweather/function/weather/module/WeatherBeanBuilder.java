/*
 * Combines a location, its current conditions and a daily forecast into one WeatherBean. Location
 * fields fill the city data, current conditions fill the description, temperature and type, and
 * the first daily forecast supplies today's high, low, wind and sun times. The remaining daily
 * entries become the bean's forecast list.
 */
package com.evrotia.goweather.function.weather.module;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.function.weather.bean.city.ForecastInfo;
import com.evrotia.goweather.util.Logger;

public class WeatherBeanBuilder {

    private LocationBean location;
    private CurrentBean current;
    private Forecast10DayBean forecast10Day;

    /**
     * Every argument is dereferenced at once for logging, so a null location, current or forecast
     * throws NullPointerException here.
     */
    public WeatherBeanBuilder(LocationBean location, CurrentBean current, Forecast10DayBean forecast10Day) {
        this.location = location;
        this.current = current;
        this.forecast10Day = forecast10Day;
        Logger.d("Switcher", location.toString());
        Logger.d("Switcher", current.toString());
        Logger.d("Switcher", forecast10Day.toString());
    }

    public WeatherBean toWeatherBean() {
        WeatherBean weatherBean = new WeatherBean();
        weatherBean.mNowBean.setTimezoneOffset(location.getTimeZoneOffset());
        weatherBean.setCityId(location.getKey());
        weatherBean.setCityName(location.getLocalizedName());
        weatherBean.setCountryName(location.getCountryName());
        // The old city id is set to an empty string, and the three location flags below are set to
        // fixed values, whatever the input.
        weatherBean.setOldCityId("");
        weatherBean.setStateName(location.getStateName());
        weatherBean.mNowBean.setNowDesp(current.getWeatherText());
        // Only the current temperature is null-checked. Without it, the temperature and unit are
        // left at the bean's defaults.
        if (current.getTemperature() != null) {
            weatherBean.mNowBean.setNowTemp((float) current.getTemperature().getValue());
            weatherBean.mNowBean.setUnit(current.getTemperature().getUnit());
        }
        // When daily forecasts exist, the first entry must carry temperature, day wind, wind speed
        // and sun data, because these chains are dereferenced without null checks.
        if (forecast10Day.getDailyForecasts() != null && !forecast10Day.getDailyForecasts().isEmpty()) {
            weatherBean.mNowBean.setHighTemp((float) forecast10Day.getDailyForecasts().get(0).getTemperature().getMaximum().getValue());
            weatherBean.mNowBean.setLowTemp((float) forecast10Day.getDailyForecasts().get(0).getTemperature().getMinimum().getValue());
            weatherBean.mNowBean.setWind(forecast10Day.getDailyForecasts().get(0).getDay().getWind().getDirection().getEnglish());
            weatherBean.mNowBean.setWindStrengthValue((float) forecast10Day.getDailyForecasts().get(0).getDay().getWind().getSpeed().getValue());
            weatherBean.mNowBean.setSunrise(forecast10Day.getDailyForecasts().get(0).getSun().getRiseTime());
            weatherBean.mNowBean.setSunset(forecast10Day.getDailyForecasts().get(0).getSun().getSetTime());
            // The loop starts at index 1 because entry 0 already filled today's values. For
            // example, 10 daily entries give 9 forecast beans; a single entry gives none.
            for (int i = 1; i < forecast10Day.getDailyForecasts().size(); i++) {
                weatherBean.addForecastBean(ForecastInfo.parseForecast10DayBean(forecast10Day.getDailyForecasts().get(i)));
            }
        }
        weatherBean.mNowBean.setType(current.getWeatherType());
        weatherBean.setAddedID(0);
        weatherBean.setMyLocation(1);
        weatherBean.setMyLocationID(1);
        return weatherBean;
    }
}
