/*
 * Builds, posts and removes an ongoing status-bar notification that shows the selected city's
 * current weather. A caller runs start() first, which sets up the setting controller, clock
 * config, notification manager and a fresh builder. Then each updateNotification call re-reads the
 * theme and small-icon settings, fills a custom RemoteViews layout and posts it under one fixed
 * tag and id 1, so each post replaces the one before. The same update parses today's sunrise and
 * sunset into fields that isRunning later compares with the clock. Day or night, worked out from
 * the same forecast, picks the day or night entry from one of three ten-entry icon tables.
 */
package com.evrotia.goweather.function.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.TemperatureUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps state shared across calls: the theme colors and icon table set by applyTheme, the sun
 * times written by parseSunTimes and read by isRunning, and the builder and manager created in
 * initialize and dropped in stop.
 */
class WeatherNotifier implements NotificationHandler {
  private Context mContext;
  /**
   * Points at whiteIcons or blackIcons once applyTheme has run, and is null before that, so an
   * update must apply the theme before it reads iconSet[0].
   */
  private int[] iconSet;
  private int cityColor;
  private int weatherColor;
  private int timeColor;
  /**
   * Divider drawable for the layout, picked in the same branch as the icon table so the two styles
   * match.
   */
  private int dividerRes;

  /**
   * The three tables hold ten entries each, and entries at the same position match by name across
   * them, so getIconRes can pass any one of them to IconUtils.getWeatherIcon with the same weather
   * type and night flag.
   */
  private static final int[] blackIcons = {
    R.mipmap.notify_weather_na_b,
    R.mipmap.notify_weather_sunny_b,
    R.mipmap.notify_weather_sunny_night_b,
    R.mipmap.notify_weather_cloudy_b,
    R.mipmap.notify_weather_cloudy_night_b,
    R.mipmap.notify_weather_overcast_b,
    R.mipmap.notify_weather_snowy_b,
    R.mipmap.notify_weather_foggy_b,
    R.mipmap.notify_weather_rainy_b,
    R.mipmap.notify_weather_thunderstrom_b
  };

  private static final int[] whiteIcons = {
    R.mipmap.notify_weather_na_w,
    R.mipmap.notify_weather_sunny_w,
    R.mipmap.notify_weather_sunny_night_w,
    R.mipmap.notify_weather_cloudy_w,
    R.mipmap.notify_weather_cloudy_night_w,
    R.mipmap.notify_weather_overcast_w,
    R.mipmap.notify_weather_snowy_w,
    R.mipmap.notify_weather_foggy_w,
    R.mipmap.notify_weather_rainy_w,
    R.mipmap.notify_weather_thunderstrom_w
  };

  /**
   * Used only for the status-bar small icon when smallIconMode is 0; the large image inside the
   * layout comes from iconSet instead.
   */
  private static final int[] defaultIcons = {
    R.mipmap.gw_notify_unknown,
    R.mipmap.gw_notify_sun,
    R.mipmap.gw_notify_sun_night,
    R.mipmap.gw_notify_cloudy,
    R.mipmap.gw_notify_cloudy_night,
    R.mipmap.gw_notify_darkcloudy,
    R.mipmap.gw_notify_snow,
    R.mipmap.gw_notify_fog,
    R.mipmap.gw_notify_rain,
    R.mipmap.gw_notify_thunderstorm
  };
  /**
   * Created in initialize and reused by every update. A small icon set by an earlier update
   * therefore stays when a later update sets none. stop nulls it, so updateNotification needs
   * another start() after a stop.
   */
  private NotificationCompat.Builder builder;
  private NotificationManager mNotificationManager = null;
  private Notification mNotification = null;
  /**
   * Today's sun times as parsed by the last update. All four stay 0 until an update runs, so
   * before that isRunning reports true during minute 00:00.
   */
  private int sunriseHour;
  private int sunriseMinute;
  private int sunsetHour;
  private int sunsetMinute;
  /**
   * Set from selectedCity.getTimeZoneOffset() on each update and passed to getCityTime when city
   * time decides day or night.
   */
  private int cityId;
  private int smallIconMode = 0; // 0为天气图标，1为实时温度图标
  /**
   * Fetched in initialize, or lazily in isRunning when that is called before start().
   */
  private ClockConfig weatherManager;
  private GoSettingController settingController;

  /**
   * Only stores the context; the singletons, manager and builder are not available until start()
   * runs initialize.
   */
  protected WeatherNotifier(Context context) {
    this.mContext = context;
  }

  @Override public void start() {
    initialize();
  }

  /**
   * Cancels first, so the tag and id still reach the manager (cancelNotification fetches it again
   * if it is null), then drops the notification, builder and manager; the next update needs
   * start() to rebuild the builder.
   */
  @Override public void stop() {
    cancelNotification();
    if (mNotification != null) {
      mNotification = null;
    }
    if (builder != null) {
      builder = null;
    }
    if (mNotificationManager != null) {
      mNotificationManager = null;
    }
  }

  /**
   * Setting 1 selects white icons with the dark color set and setting 2 selects black icons with
   * the light color set. Any other value triggers detection from the platform status-bar text
   * color, which stores 1 or 2, and then a second pass.
   */
  private void applyTheme() {
    int theme = settingController.getSettingItem10();
    if (theme == 1) {
      Resources res = mContext.getResources();
      iconSet = whiteIcons;
      cityColor = res.getColor(R.color.notification_dark_city);
      weatherColor = res.getColor(R.color.notification_dark_weather);
      timeColor = res.getColor(R.color.notification_dark_time);
      dividerRes = R.drawable.notify_weather_divider_w;
    } else if (theme == 2) {
      Resources res = mContext.getResources();
      iconSet = blackIcons;
      cityColor = res.getColor(R.color.notification_light_city);
      weatherColor = res.getColor(R.color.notification_light_weather);
      timeColor = res.getColor(R.color.notification_light_time);
      dividerRes = R.drawable.notify_weather_divider_b;
    } else {
      // The second pass ends only if getSettingItem10 now returns the 1 or 2 that detectTextColor
      // just stored and committed; any other value would send control back here again.
      detectTextColor();
      applyTheme();
    }
  }

  /**
   * Read again on every update, so a changed setting applies to the next post: 0 shows a weather
   * icon, 1 a temperature icon, and any other value leaves the builder's small icon as it was.
   */
  private void loadSmallIconMode() {
    smallIconMode = settingController.getSettingItem9();
  }

  /**
   * Must run before updateNotification, which reads settingController and builder; the manager is
   * fetched only if missing, so a repeated start keeps the existing one.
   */
  @SuppressLint("NewApi") private void initialize() {
    weatherManager = ClockConfig.getInstance();
    settingController = GoSettingController.getInstance();
    if (mNotificationManager == null) {
      mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    // A new builder on each start clears any content, intent or small icon left over from before a
    // stop.
    builder = new NotificationCompat.Builder(mContext);
  }

  /**
   * Reads the title text color of the platform's status-bar event style and stores setting 1 for a
   * darker color or 2 for a lighter one, so the theme follows that color.
   */
  private void detectTextColor() {
    int textColor = 0;
    final TypedArray ta = mContext.obtainStyledAttributes(
        android.R.style.TextAppearance_StatusBar_EventContent_Title, new int[] { android.R.attr.textColor });
    // When the style has no text color the default 0 is used; after masking that is 0, which ends
    // up as setting 1.
    textColor = ta.getColor(0, 0);
    ta.recycle();

    textColor &= 0x00FFFFFF;// 只取后3个字节
    // After masking, the whole 24-bit value is compared, so the red byte decides nearly every
    // case: black 0x000000 gives 1, mid-grey 0x808080 gives 2, and 0x7FFFFF itself gives 2 because
    // the test is strictly less.
    if (textColor < 0x007FFFFF) {
      // 暗色
      settingController.setSettingItem10(1);
    } else {
      // 亮色
      settingController.setSettingItem10(2);
    }
    // Commits at once so the second applyTheme pass and later updates read the stored value and
    // skip detection.
    settingController.commitChanges(true);
  }

  /**
   * Can be called without start(): the manager is fetched here when missing.
   */
  private void cancelNotification() {
    if (mNotificationManager == null) {
      mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    // The tag and id 1 must match the notify call in updateNotification, or this cancel would miss
    // the posted notification.
    mNotificationManager.cancel("com.sytadex.go.launcherex.gowidget.weather.handler.NotifyWeatherHandler", 1);
  }

  /**
   * Posts or replaces the weather notification. It requires start() first and does nothing when
   * any of the three arguments is null, which leaves an earlier notification as it was.
   */
  @SuppressLint("NewApi") @Override public void updateNotification(final LocationBean selectedCity,
      final CurrentBean currentWeather, final Forecast10DayBean.DailyForecasts todayForecast) {
    if (selectedCity != null && currentWeather != null && todayForecast != null) {
      // The theme has to be applied before iconSet[0] is read below, because iconSet is null until
      // applyTheme sets it.
      applyTheme();
      loadSmallIconMode();
      String symbol = "°";
      // These defaults cover fields the steps below fail to fill. temp -10000 is the value later
      // treated as having no reading, and it then gives "--" text with the unknown small icon.
      int temp = -10000;
      String time = "--";
      String weatherDescription = mContext.getString(R.string.no_value);
      String cityName = mContext.getString(R.string.city_not_found);
      int iconId = iconSet[0];
      int smallIconId = R.mipmap.gw_notify_unknown;
      // Assigned before getIconRes, because isNight passes cityId to getCityTime when city time is
      // on.
      cityId = selectedCity.getTimeZoneOffset();
      if (currentWeather != null) {
        // Refreshes the sun-time fields that isRunning reads; with invalid times the defaults 6:00
        // and 18:00 apply.
        parseSunTimes(todayForecast);
        cityName = selectedCity.getLocalizedName();
        iconId = getIconRes(iconSet, currentWeather.getWeatherType(), todayForecast);
        // The temperature is rounded to whole Celsius first, for example 21.6 to 22 if round
        // rounds to nearest, and any Fahrenheit value is then converted from that integer, not
        // from the raw reading.
        temp = TemperatureUtils.round((float) currentWeather.getTemperature().getValue());

        // Setting 0 keeps Celsius. Every other value converts to Fahrenheit, which can move the
        // number past the icon range that getTempIconRes covers.
        if (settingController.getSettingItem1() == 0) {
          symbol = "°C";
        } else {
          symbol = "°F";
          temp = TemperatureUtils.celsiusToFahrenheit(temp);
        }
        // The observation time must match this pattern with a numeric zone offset such as +0800
        // for the parse to yield a date.
        Date updateTime =
            DateUtil.parseDate(currentWeather.getLocalObservationDateTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
        time = IconUtils.formatTime(mContext, updateTime.getTime());
        // Both an empty result and the text "-10000" are shown as "--" rather than as a time.
        if (TextUtils.isEmpty(time) || time.equals("-10000")) {
          time = "--";
        }
        weatherDescription = currentWeather.getWeatherText();

        // Empty text and the placeholder strings "--" and "-10000" all fall back to the localized
        // no-value string.
        if (TextUtils.isEmpty(weatherDescription) || weatherDescription.equals("--")
            || weatherDescription.equals("-10000")) {
          weatherDescription = mContext.getString(R.string.no_value);
        }
        // Uses the same weather type and night flag as the large icon, but looks it up in
        // defaultIcons, so the two icons agree on condition and day or night.
        smallIconId = getIconRes(defaultIcons, currentWeather.getWeatherType(), todayForecast);
      }

      String tempt = "--";
      // With no reading, mode 1 shows the unknown icon because there is no number to draw; mode 0
      // still uses the weather icon, which is also the unknown one when no lookup has run.
      if (temp == -10000) {
        if (smallIconMode == 1) {
          builder.setSmallIcon(R.mipmap.gw_notify_unknown);
        } else if (smallIconMode == 0) {
          builder.setSmallIcon(smallIconId);
        }
      } else {
        tempt = String.valueOf(temp);
        if (smallIconMode == 1) {
          // For example, 23 maps to state_notify_23. Values outside -99 to 150 come back as 0, and
          // that 0 is passed straight to setSmallIcon.
          int tempIcon = getTempIconRes(temp);
          builder.setSmallIcon(tempIcon);
        } else if (smallIconMode == 0) {
          builder.setSmallIcon(smallIconId);
        }
      }
      // Rebuilt on every update, so each post carries the full set of texts, colors and images.
      // The temperature and unit share the city color.
      RemoteViews remoteViews =
          new RemoteViews(mContext.getPackageName(), R.layout.notify_weather_view);
      remoteViews.setTextColor(R.id.notify_city, cityColor);
      remoteViews.setTextColor(R.id.notify_temp, cityColor);
      remoteViews.setTextColor(R.id.notify_symbol, cityColor);
      remoteViews.setTextColor(R.id.notify_desp, weatherColor);
      remoteViews.setTextColor(R.id.notify_time, timeColor);
      remoteViews.setTextViewText(R.id.notify_city, cityName);
      remoteViews.setTextViewText(R.id.notify_temp, tempt);
      remoteViews.setTextViewText(R.id.notify_symbol, symbol);
      remoteViews.setImageViewResource(R.id.notify_image, iconId);
      remoteViews.setTextViewText(R.id.notify_desp, weatherDescription);
      remoteViews.setTextViewText(R.id.notify_time, time);
      remoteViews.setImageViewResource(R.id.notify_divider, dividerRes);
      builder.setContent(remoteViews);
      // A fresh PendingIntent is made each time; with the same request code and
      // FLAG_UPDATE_CURRENT it replaces the extras of the one already held.
      builder.setContentIntent(getPendingIntent());
      if (mNotificationManager == null) {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
      }
      // An empty ticker together with setOngoing keeps the notification pinned without scrolling
      // text on each refresh.
      builder.setTicker("");
      builder.setOngoing(true);
      mNotification = builder.build();
      // This assignment replaces every flag that build() set with just the value 2, which is
      // Notification.FLAG_ONGOING_EVENT.
      mNotification.flags = 2;

      // Because the tag and id stay the same on every call, each update replaces the existing
      // notification instead of adding a new one.
      mNotificationManager.notify(
          "com.sytadex.go.launcherex.gowidget.weather.handler.NotifyWeatherHandler",
          1,
          mNotification
      );
    }
  }

  /**
   * Opens GOWeatherActivity in a new task and clears any activities above an existing instance;
   * the extra 5 under "extra_entrance" lets that screen tell this entry point apart.
   */
  private PendingIntent getPendingIntent() {
    Intent intent = new Intent(mContext, GOWeatherActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("extra_entrance", 5);
    // Request code 6 keeps this PendingIntent apart from others the app creates for the same
    // activity with a different code.
    return PendingIntent.getActivity(mContext, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Returns true only during the exact minute that matches the last parsed sunrise or sunset; the
   * seconds are ignored.
   */
  @Override public boolean isRunning() {
    if (weatherManager == null) {
      weatherManager = ClockConfig.getInstance();
    }
    Time now = weatherManager.getCurrentTime();
    // Example: with sunrise parsed as 6:12 and sunset as 18:47, the method returns true at 6:12
    // and at 18:47 and false at every other minute, including 6:13.
    if ((now.hour == sunriseHour && now.minute == sunriseMinute) || (now.hour == sunsetHour && now.minute == sunsetMinute)) {
      return true;
    }
    return false;
  }

  /**
   * Works out the night flag from the forecast and lets IconUtils choose the entry from whichever
   * table it is given.
   */
  private int getIconRes(int[] source, int weatherType, Forecast10DayBean.DailyForecasts forecast) {
    boolean isNight = isNight(forecast);
    return IconUtils.getWeatherIcon(source, weatherType, isNight);
  }

  /**
   * A null forecast counts as night. Otherwise the forecast's sunrise and sunset strings decide,
   * measured against city time or against the default clock.
   */
  private boolean isNight(Forecast10DayBean.DailyForecasts forecast) {
    boolean isNight = false;
    if (forecast == null) {// 今日预告为空时按夜间处理
      isNight = true;
    } else {// 用日出日落的时间判断昼夜
      String sunrise = forecast.getSun().getRise(); // 日出时间
      String sunset = forecast.getSun().getSet(); // 日落时间
      // City time is used only when both the app config and the clock config enable it; it also
      // needs weatherManager set, which start() does.
      if (AppConfig.getInstance().isCityTimeEnabled() && weatherManager.useCityTime()) {
        isNight = IconUtils.isNightAt(sunrise, sunset, weatherManager.getCityTime(cityId));
      } else {
        isNight = IconUtils.isNight(sunrise, sunset);
      }
    }
    return isNight;
  }

  /**
   * Stores today's sunrise and sunset as hour and minute fields. It tries plain "H:mm" first, then
   * the full date-time pattern; when both fail, the earlier values stay in place.
   */
  private void parseSunTimes(Forecast10DayBean.DailyForecasts forecast) {
    String sunrise = forecast.getSun().getRise(); // 日出时间
    String sunset = forecast.getSun().getSet(); // 日落时间
    // Times that fail the validity check fall back to 6:00 sunrise and 18:00 sunset rather than
    // keeping stale values.
    if (!IconUtils.isValidTime(sunrise) || !IconUtils.isValidTime(sunset)) {
      sunriseHour = 6;
      sunriseMinute = 0;
      sunsetHour = 18;
      sunsetMinute = 0;
    } else {
      try {
        // Example: "05:47" splits into "05" and "47", giving hour 5 and minute 47; a string with
        // no colon throws on index 1 and drops to the fallback.
        String[] sunriseTimes = sunrise.split(":");
        sunriseHour = Integer.parseInt(sunriseTimes[0]);
        sunriseMinute = Integer.parseInt(sunriseTimes[1]);
        String[] sunsetTimes = sunset.split(":");
        sunsetHour = Integer.parseInt(sunsetTimes[0]);
        sunsetMinute = Integer.parseInt(sunsetTimes[1]);
      } catch (Exception e) {
        // A full date-time string lands here, because the first piece of its split holds the date
        // and the 'T' and so fails parseInt.
        try {
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
          Date sr = sdf.parse(sunrise);
          Date ss = sdf.parse(sunset);
          // The deprecated getHours and getMinutes read the parsed instant in the device's default
          // time zone, not in the offset written in the string.
          sunriseHour = sr.getHours();
          sunriseMinute = sr.getMinutes();
          sunsetHour = ss.getHours();
          sunsetMinute = ss.getMinutes();
        } catch (Exception e1) {
          // If both attempts fail the error is only printed; fields written before the failing
          // step keep their new values and the rest keep their old ones.
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Maps a whole-degree temperature to its numbered status-bar drawable, covering -99 through 150;
   * any other value returns 0.
   */
  private int getTempIconRes(int temp) {
    int tempIcon = 0;
    // Values at or below 0 go to the negative drawables, whose names have a double underscore,
    // with 0 itself mapping to state_notify_0; -100 and lower match no case.
    if (temp <= 0) {
      switch (temp) {
        case -99:
          tempIcon = R.drawable.state_notify__99;
          break;
        case -98:
          tempIcon = R.drawable.state_notify__98;
          break;
        case -97:
          tempIcon = R.drawable.state_notify__97;
          break;
        case -96:
          tempIcon = R.drawable.state_notify__96;
          break;
        case -95:
          tempIcon = R.drawable.state_notify__95;
          break;
        case -94:
          tempIcon = R.drawable.state_notify__94;
          break;
        case -93:
          tempIcon = R.drawable.state_notify__93;
          break;
        case -92:
          tempIcon = R.drawable.state_notify__92;
          break;
        case -91:
          tempIcon = R.drawable.state_notify__91;
          break;
        case -90:
          tempIcon = R.drawable.state_notify__90;
          break;
        case -89:
          tempIcon = R.drawable.state_notify__89;
          break;
        case -88:
          tempIcon = R.drawable.state_notify__88;
          break;
        case -87:
          tempIcon = R.drawable.state_notify__87;
          break;
        case -86:
          tempIcon = R.drawable.state_notify__86;
          break;
        case -85:
          tempIcon = R.drawable.state_notify__85;
          break;
        case -84:
          tempIcon = R.drawable.state_notify__84;
          break;
        case -83:
          tempIcon = R.drawable.state_notify__83;
          break;
        case -82:
          tempIcon = R.drawable.state_notify__82;
          break;
        case -81:
          tempIcon = R.drawable.state_notify__81;
          break;
        case -80:
          tempIcon = R.drawable.state_notify__80;
          break;
        case -79:
          tempIcon = R.drawable.state_notify__79;
          break;
        case -78:
          tempIcon = R.drawable.state_notify__78;
          break;
        case -77:
          tempIcon = R.drawable.state_notify__77;
          break;
        case -76:
          tempIcon = R.drawable.state_notify__76;
          break;
        case -75:
          tempIcon = R.drawable.state_notify__75;
          break;
        case -74:
          tempIcon = R.drawable.state_notify__74;
          break;
        case -73:
          tempIcon = R.drawable.state_notify__73;
          break;
        case -72:
          tempIcon = R.drawable.state_notify__72;
          break;
        case -71:
          tempIcon = R.drawable.state_notify__71;
          break;
        case -70:
          tempIcon = R.drawable.state_notify__70;
          break;
        case -69:
          tempIcon = R.drawable.state_notify__69;
          break;
        case -68:
          tempIcon = R.drawable.state_notify__68;
          break;
        case -67:
          tempIcon = R.drawable.state_notify__67;
          break;
        case -66:
          tempIcon = R.drawable.state_notify__66;
          break;
        case -65:
          tempIcon = R.drawable.state_notify__65;
          break;
        case -64:
          tempIcon = R.drawable.state_notify__64;
          break;
        case -63:
          tempIcon = R.drawable.state_notify__63;
          break;
        case -62:
          tempIcon = R.drawable.state_notify__62;
          break;
        case -61:
          tempIcon = R.drawable.state_notify__61;
          break;
        case -60:
          tempIcon = R.drawable.state_notify__60;
          break;
        case -59:
          tempIcon = R.drawable.state_notify__59;
          break;
        case -58:
          tempIcon = R.drawable.state_notify__58;
          break;
        case -57:
          tempIcon = R.drawable.state_notify__57;
          break;
        case -56:
          tempIcon = R.drawable.state_notify__56;
          break;
        case -55:
          tempIcon = R.drawable.state_notify__55;
          break;
        case -54:
          tempIcon = R.drawable.state_notify__54;
          break;
        case -53:
          tempIcon = R.drawable.state_notify__53;
          break;
        case -52:
          tempIcon = R.drawable.state_notify__52;
          break;
        case -51:
          tempIcon = R.drawable.state_notify__51;
          break;
        case -50:
          tempIcon = R.drawable.state_notify__50;
          break;
        case -49:
          tempIcon = R.drawable.state_notify__49;
          break;
        case -48:
          tempIcon = R.drawable.state_notify__48;
          break;
        case -47:
          tempIcon = R.drawable.state_notify__47;
          break;
        case -46:
          tempIcon = R.drawable.state_notify__46;
          break;
        case -45:
          tempIcon = R.drawable.state_notify__45;
          break;
        case -44:
          tempIcon = R.drawable.state_notify__44;
          break;
        case -43:
          tempIcon = R.drawable.state_notify__43;
          break;
        case -42:
          tempIcon = R.drawable.state_notify__42;
          break;
        case -41:
          tempIcon = R.drawable.state_notify__41;
          break;
        case -40:
          tempIcon = R.drawable.state_notify__40;
          break;
        case -39:
          tempIcon = R.drawable.state_notify__39;
          break;
        case -38:
          tempIcon = R.drawable.state_notify__38;
          break;
        case -37:
          tempIcon = R.drawable.state_notify__37;
          break;
        case -36:
          tempIcon = R.drawable.state_notify__36;
          break;
        case -35:
          tempIcon = R.drawable.state_notify__35;
          break;
        case -34:
          tempIcon = R.drawable.state_notify__34;
          break;
        case -33:
          tempIcon = R.drawable.state_notify__33;
          break;
        case -32:
          tempIcon = R.drawable.state_notify__32;
          break;
        case -31:
          tempIcon = R.drawable.state_notify__31;
          break;
        case -30:
          tempIcon = R.drawable.state_notify__30;
          break;
        case -29:
          tempIcon = R.drawable.state_notify__29;
          break;
        case -28:
          tempIcon = R.drawable.state_notify__28;
          break;
        case -27:
          tempIcon = R.drawable.state_notify__27;
          break;
        case -26:
          tempIcon = R.drawable.state_notify__26;
          break;
        case -25:
          tempIcon = R.drawable.state_notify__25;
          break;
        case -24:
          tempIcon = R.drawable.state_notify__24;
          break;
        case -23:
          tempIcon = R.drawable.state_notify__23;
          break;
        case -22:
          tempIcon = R.drawable.state_notify__22;
          break;
        case -21:
          tempIcon = R.drawable.state_notify__21;
          break;
        case -20:
          tempIcon = R.drawable.state_notify__20;
          break;
        case -19:
          tempIcon = R.drawable.state_notify__19;
          break;
        case -18:
          tempIcon = R.drawable.state_notify__18;
          break;
        case -17:
          tempIcon = R.drawable.state_notify__17;
          break;
        case -16:
          tempIcon = R.drawable.state_notify__16;
          break;
        case -15:
          tempIcon = R.drawable.state_notify__15;
          break;
        case -14:
          tempIcon = R.drawable.state_notify__14;
          break;
        case -13:
          tempIcon = R.drawable.state_notify__13;
          break;
        case -12:
          tempIcon = R.drawable.state_notify__12;
          break;
        case -11:
          tempIcon = R.drawable.state_notify__11;
          break;
        case -10:
          tempIcon = R.drawable.state_notify__10;
          break;
        case -9:
          tempIcon = R.drawable.state_notify__9;
          break;
        case -8:
          tempIcon = R.drawable.state_notify__8;
          break;
        case -7:
          tempIcon = R.drawable.state_notify__7;
          break;
        case -6:
          tempIcon = R.drawable.state_notify__6;
          break;
        case -5:
          tempIcon = R.drawable.state_notify__5;
          break;
        case -4:
          tempIcon = R.drawable.state_notify__4;
          break;
        case -3:
          tempIcon = R.drawable.state_notify__3;
          break;
        case -2:
          tempIcon = R.drawable.state_notify__2;
          break;
        case -1:
          tempIcon = R.drawable.state_notify__1;
          break;
        case 0:
          tempIcon = R.drawable.state_notify_0;
          break;
      }
    } else {
      // Positive values 1 through 150 map one-to-one; 151 and higher match no case and leave the
      // result at 0.
      switch (temp) {
        case 1:
          tempIcon = R.drawable.state_notify_1;
          break;
        case 2:
          tempIcon = R.drawable.state_notify_2;
          break;
        case 3:
          tempIcon = R.drawable.state_notify_3;
          break;
        case 4:
          tempIcon = R.drawable.state_notify_4;
          break;
        case 5:
          tempIcon = R.drawable.state_notify_5;
          break;
        case 6:
          tempIcon = R.drawable.state_notify_6;
          break;
        case 7:
          tempIcon = R.drawable.state_notify_7;
          break;
        case 8:
          tempIcon = R.drawable.state_notify_8;
          break;
        case 9:
          tempIcon = R.drawable.state_notify_9;
          break;
        case 10:
          tempIcon = R.drawable.state_notify_10;
          break;
        case 11:
          tempIcon = R.drawable.state_notify_11;
          break;
        case 12:
          tempIcon = R.drawable.state_notify_12;
          break;
        case 13:
          tempIcon = R.drawable.state_notify_13;
          break;
        case 14:
          tempIcon = R.drawable.state_notify_14;
          break;
        case 15:
          tempIcon = R.drawable.state_notify_15;
          break;
        case 16:
          tempIcon = R.drawable.state_notify_16;
          break;
        case 17:
          tempIcon = R.drawable.state_notify_17;
          break;
        case 18:
          tempIcon = R.drawable.state_notify_18;
          break;
        case 19:
          tempIcon = R.drawable.state_notify_19;
          break;
        case 20:
          tempIcon = R.drawable.state_notify_20;
          break;
        case 21:
          tempIcon = R.drawable.state_notify_21;
          break;
        case 22:
          tempIcon = R.drawable.state_notify_22;
          break;
        case 23:
          tempIcon = R.drawable.state_notify_23;
          break;
        case 24:
          tempIcon = R.drawable.state_notify_24;
          break;
        case 25:
          tempIcon = R.drawable.state_notify_25;
          break;
        case 26:
          tempIcon = R.drawable.state_notify_26;
          break;
        case 27:
          tempIcon = R.drawable.state_notify_27;
          break;
        case 28:
          tempIcon = R.drawable.state_notify_28;
          break;
        case 29:
          tempIcon = R.drawable.state_notify_29;
          break;
        case 30:
          tempIcon = R.drawable.state_notify_30;
          break;
        case 31:
          tempIcon = R.drawable.state_notify_31;
          break;
        case 32:
          tempIcon = R.drawable.state_notify_32;
          break;
        case 33:
          tempIcon = R.drawable.state_notify_33;
          break;
        case 34:
          tempIcon = R.drawable.state_notify_34;
          break;
        case 35:
          tempIcon = R.drawable.state_notify_35;
          break;
        case 36:
          tempIcon = R.drawable.state_notify_36;
          break;
        case 37:
          tempIcon = R.drawable.state_notify_37;
          break;
        case 38:
          tempIcon = R.drawable.state_notify_38;
          break;
        case 39:
          tempIcon = R.drawable.state_notify_39;
          break;
        case 40:
          tempIcon = R.drawable.state_notify_40;
          break;
        case 41:
          tempIcon = R.drawable.state_notify_41;
          break;
        case 42:
          tempIcon = R.drawable.state_notify_42;
          break;
        case 43:
          tempIcon = R.drawable.state_notify_43;
          break;
        case 44:
          tempIcon = R.drawable.state_notify_44;
          break;
        case 45:
          tempIcon = R.drawable.state_notify_45;
          break;
        case 46:
          tempIcon = R.drawable.state_notify_46;
          break;
        case 47:
          tempIcon = R.drawable.state_notify_47;
          break;
        case 48:
          tempIcon = R.drawable.state_notify_48;
          break;
        case 49:
          tempIcon = R.drawable.state_notify_49;
          break;
        case 50:
          tempIcon = R.drawable.state_notify_50;
          break;
        case 51:
          tempIcon = R.drawable.state_notify_51;
          break;
        case 52:
          tempIcon = R.drawable.state_notify_52;
          break;
        case 53:
          tempIcon = R.drawable.state_notify_53;
          break;
        case 54:
          tempIcon = R.drawable.state_notify_54;
          break;
        case 55:
          tempIcon = R.drawable.state_notify_55;
          break;
        case 56:
          tempIcon = R.drawable.state_notify_56;
          break;
        case 57:
          tempIcon = R.drawable.state_notify_57;
          break;
        case 58:
          tempIcon = R.drawable.state_notify_58;
          break;
        case 59:
          tempIcon = R.drawable.state_notify_59;
          break;
        case 60:
          tempIcon = R.drawable.state_notify_60;
          break;
        case 61:
          tempIcon = R.drawable.state_notify_61;
          break;
        case 62:
          tempIcon = R.drawable.state_notify_62;
          break;
        case 63:
          tempIcon = R.drawable.state_notify_63;
          break;
        case 64:
          tempIcon = R.drawable.state_notify_64;
          break;
        case 65:
          tempIcon = R.drawable.state_notify_65;
          break;
        case 66:
          tempIcon = R.drawable.state_notify_66;
          break;
        case 67:
          tempIcon = R.drawable.state_notify_67;
          break;
        case 68:
          tempIcon = R.drawable.state_notify_68;
          break;
        case 69:
          tempIcon = R.drawable.state_notify_69;
          break;
        case 70:
          tempIcon = R.drawable.state_notify_70;
          break;
        case 71:
          tempIcon = R.drawable.state_notify_71;
          break;
        case 72:
          tempIcon = R.drawable.state_notify_72;
          break;
        case 73:
          tempIcon = R.drawable.state_notify_73;
          break;
        case 74:
          tempIcon = R.drawable.state_notify_74;
          break;
        case 75:
          tempIcon = R.drawable.state_notify_75;
          break;
        case 76:
          tempIcon = R.drawable.state_notify_76;
          break;
        case 77:
          tempIcon = R.drawable.state_notify_77;
          break;
        case 78:
          tempIcon = R.drawable.state_notify_78;
          break;
        case 79:
          tempIcon = R.drawable.state_notify_79;
          break;
        case 80:
          tempIcon = R.drawable.state_notify_80;
          break;
        case 81:
          tempIcon = R.drawable.state_notify_81;
          break;
        case 82:
          tempIcon = R.drawable.state_notify_82;
          break;
        case 83:
          tempIcon = R.drawable.state_notify_83;
          break;
        case 84:
          tempIcon = R.drawable.state_notify_84;
          break;
        case 85:
          tempIcon = R.drawable.state_notify_85;
          break;
        case 86:
          tempIcon = R.drawable.state_notify_86;
          break;
        case 87:
          tempIcon = R.drawable.state_notify_87;
          break;
        case 88:
          tempIcon = R.drawable.state_notify_88;
          break;
        case 89:
          tempIcon = R.drawable.state_notify_89;
          break;
        case 90:
          tempIcon = R.drawable.state_notify_90;
          break;
        case 91:
          tempIcon = R.drawable.state_notify_91;
          break;
        case 92:
          tempIcon = R.drawable.state_notify_92;
          break;
        case 93:
          tempIcon = R.drawable.state_notify_93;
          break;
        case 94:
          tempIcon = R.drawable.state_notify_94;
          break;
        case 95:
          tempIcon = R.drawable.state_notify_95;
          break;
        case 96:
          tempIcon = R.drawable.state_notify_96;
          break;
        case 97:
          tempIcon = R.drawable.state_notify_97;
          break;
        case 98:
          tempIcon = R.drawable.state_notify_98;
          break;
        case 99:
          tempIcon = R.drawable.state_notify_99;
          break;
        case 100:
          tempIcon = R.drawable.state_notify_100;
          break;
        case 101:
          tempIcon = R.drawable.state_notify_101;
          break;
        case 102:
          tempIcon = R.drawable.state_notify_102;
          break;
        case 103:
          tempIcon = R.drawable.state_notify_103;
          break;
        case 104:
          tempIcon = R.drawable.state_notify_104;
          break;
        case 105:
          tempIcon = R.drawable.state_notify_105;
          break;
        case 106:
          tempIcon = R.drawable.state_notify_106;
          break;
        case 107:
          tempIcon = R.drawable.state_notify_107;
          break;
        case 108:
          tempIcon = R.drawable.state_notify_108;
          break;
        case 109:
          tempIcon = R.drawable.state_notify_109;
          break;
        case 110:
          tempIcon = R.drawable.state_notify_110;
          break;
        case 111:
          tempIcon = R.drawable.state_notify_111;
          break;
        case 112:
          tempIcon = R.drawable.state_notify_112;
          break;
        case 113:
          tempIcon = R.drawable.state_notify_113;
          break;
        case 114:
          tempIcon = R.drawable.state_notify_114;
          break;
        case 115:
          tempIcon = R.drawable.state_notify_115;
          break;
        case 116:
          tempIcon = R.drawable.state_notify_116;
          break;
        case 117:
          tempIcon = R.drawable.state_notify_117;
          break;
        case 118:
          tempIcon = R.drawable.state_notify_118;
          break;
        case 119:
          tempIcon = R.drawable.state_notify_119;
          break;
        case 120:
          tempIcon = R.drawable.state_notify_120;
          break;
        case 121:
          tempIcon = R.drawable.state_notify_121;
          break;
        case 122:
          tempIcon = R.drawable.state_notify_122;
          break;
        case 123:
          tempIcon = R.drawable.state_notify_123;
          break;
        case 124:
          tempIcon = R.drawable.state_notify_124;
          break;
        case 125:
          tempIcon = R.drawable.state_notify_125;
          break;
        case 126:
          tempIcon = R.drawable.state_notify_126;
          break;
        case 127:
          tempIcon = R.drawable.state_notify_127;
          break;
        case 128:
          tempIcon = R.drawable.state_notify_128;
          break;
        case 129:
          tempIcon = R.drawable.state_notify_129;
          break;
        case 130:
          tempIcon = R.drawable.state_notify_130;
          break;
        case 131:
          tempIcon = R.drawable.state_notify_131;
          break;
        case 132:
          tempIcon = R.drawable.state_notify_132;
          break;
        case 133:
          tempIcon = R.drawable.state_notify_133;
          break;
        case 134:
          tempIcon = R.drawable.state_notify_134;
          break;
        case 135:
          tempIcon = R.drawable.state_notify_135;
          break;
        case 136:
          tempIcon = R.drawable.state_notify_136;
          break;
        case 137:
          tempIcon = R.drawable.state_notify_137;
          break;
        case 138:
          tempIcon = R.drawable.state_notify_138;
          break;
        case 139:
          tempIcon = R.drawable.state_notify_139;
          break;
        case 140:
          tempIcon = R.drawable.state_notify_140;
          break;
        case 141:
          tempIcon = R.drawable.state_notify_141;
          break;
        case 142:
          tempIcon = R.drawable.state_notify_142;
          break;
        case 143:
          tempIcon = R.drawable.state_notify_143;
          break;
        case 144:
          tempIcon = R.drawable.state_notify_144;
          break;
        case 145:
          tempIcon = R.drawable.state_notify_145;
          break;
        case 146:
          tempIcon = R.drawable.state_notify_146;
          break;
        case 147:
          tempIcon = R.drawable.state_notify_147;
          break;
        case 148:
          tempIcon = R.drawable.state_notify_148;
          break;
        case 149:
          tempIcon = R.drawable.state_notify_149;
          break;
        case 150:
          tempIcon = R.drawable.state_notify_150;
          break;

      }
    }
    // Returns 0 for any value without a matching drawable, and the caller passes that to
    // setSmallIcon unchanged.
    return tempIcon;
  }
}
