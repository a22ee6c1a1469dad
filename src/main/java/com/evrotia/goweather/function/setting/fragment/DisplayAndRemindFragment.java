/*
 * Builds the display-and-reminder settings page. It holds the notification-bar options, a hidden
 * lock-screen toggle, the reminder city, and the weather-warning, temperature, new-theme, forecast
 * and sound tips. Each is a check or dialog item paired with a presenter. initViews inflates and
 * wires the items, and updateItems, run from onActivityCreated, refreshes all thirteen through
 * onShow. onPause has each item save before the base class commits, and onDestroyView destroys the
 * items and clears their fields. Two expandable blocks are handed to the toggles' presenters
 * instead of being wired as items.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter.FontColorHandler;
import com.evrotia.goweather.function.setting.presenter.LockPageHandler;
import com.evrotia.goweather.function.setting.presenter.MessageSoundPresenter;
import com.evrotia.goweather.function.setting.presenter.NewThemeTipPresenter;
import com.evrotia.goweather.function.setting.presenter.PromptNotificationCityHandler;
import com.evrotia.goweather.function.setting.presenter.ShowNotificationCityHandler;
import com.evrotia.goweather.function.setting.presenter.ShowNotificationHandler;
import com.evrotia.goweather.function.setting.presenter.ShowNotificationWeatherTypeHandler;
import com.evrotia.goweather.function.setting.presenter.TemperatureChangePresenter;
import com.evrotia.goweather.function.setting.presenter.TemperatureDropTipPresenter;
import com.evrotia.goweather.function.setting.presenter.TemperatureRaiseTipPresenter;
import com.evrotia.goweather.function.setting.presenter.TomorrowWeatherForecastPresenter;
import com.evrotia.goweather.function.setting.presenter.WeatherForewarnItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.VerticalStretchLayout;

public class DisplayAndRemindFragment extends SettingBaseFragment {

    // 显示通知栏天气信息
    private SettingItemCheckView showNotificationView;
    // 通知栏天气信息
    private VerticalStretchLayout showNotificationContent;
    // 通知栏城市
    private SettingItemDialogView notificationCityView;
    // 通知栏天气样式
    private SettingItemDialogView weatherTypeView;
    // 通知栏字体颜色
    private SettingItemDialogView fontColorView;
    // 显示锁屏界面
    private SettingItemCheckView lockPageView;
    // 提醒通知的城市
    private SettingItemDialogView promptCityView;
    // 天气预警提示
    private SettingItemCheckView forewarnTipView;
    // 温度变化提示
    private SettingItemCheckView temperatureChangeTipView;
    // 温度变化内容
    private VerticalStretchLayout temperatureChangeContentView;
    // 新主题推荐提示
    private SettingItemCheckView newThemeTipView;
    // 温度可能上升
    private SettingItemDialogView temperatureRaiseTipView;
    // 温度可能下降
    private SettingItemDialogView temperatureDropTipView;
    // 明天天气预报
    private SettingItemCheckView tomorrowForecastView;
    // 消息提示音
    private SettingItemCheckView messageSoundView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Inflating first sets rootView, which every findViewById below searches. A lookup placed
        // above this line would have no layout to search.
        inflateLayout(R.layout.setting_display_and_remind_layout);
        showNotificationView = (SettingItemCheckView) findViewById(R.id.setting_show_notification);
        // The presenter is kept in a local as well as attached, because it also receives the
        // expandable block a few lines below.
        ShowNotificationHandler showNotificationHandler = new ShowNotificationHandler(this, showNotificationView);
        showNotificationView.setOnClickListener(this);
        showNotificationView.setSettingHandle(showNotificationHandler);

        // This expandable block has no handler of its own. Its only link is through the toggle's
        // handler. It gets no click listener and no onShow, onSave or onDestroy call from this
        // fragment.
        showNotificationContent = (VerticalStretchLayout) findViewById(R.id
                .setting_show_notification_content);
        // 给Toggle注册山水卷
        showNotificationHandler.setStretchLayout(showNotificationContent);

        // The three notification sub-options (city, weather type, font colour) are dialog items.
        // Each gets its own presenter here and its own onShow, onSave and onDestroy calls in this
        // fragment.
        notificationCityView = (SettingItemDialogView) findViewById(R.id
                .setting_show_notification_city);
        ShowNotificationCityHandler showNotificationCityHandler = new ShowNotificationCityHandler(this, notificationCityView);
        notificationCityView.setOnClickListener(this);
        notificationCityView.setSettingHandle(showNotificationCityHandler);

        weatherTypeView = (SettingItemDialogView) findViewById(R.id
                .setting_show_notification_weather_type);
        ShowNotificationWeatherTypeHandler showNotificationWeatherTypeHandler = new ShowNotificationWeatherTypeHandler(this, weatherTypeView);
        weatherTypeView.setOnClickListener(this);
        weatherTypeView.setSettingHandle(showNotificationWeatherTypeHandler);

        fontColorView = (SettingItemDialogView) findViewById(R.id
                .setting_show_notification_weather_font_color);
        FontColorHandler fontColorHandler = new FontColorHandler(this, fontColorView);
        fontColorView.setOnClickListener(this);
        fontColorView.setSettingHandle(fontColorHandler);

        lockPageView = (SettingItemCheckView) findViewById(R.id.setting_show_lock_page);
        // 显示锁屏界面开关
        LockPageHandler lockPageHandler = new LockPageHandler(this, lockPageView);
        lockPageView.setOnClickListener(this);
        lockPageView.setSettingHandle(lockPageHandler);
        // The lock-screen item is wired like the others but hidden. It still receives onShow,
        // onSave and onDestroy below.
        lockPageView.setVisibility(View.GONE);

        // The reminder city is a dialog item of its own, separate from the notification-bar city
        // above, with its own presenter.
        promptCityView = (SettingItemDialogView) findViewById(R.id.setting_prompt_notification_city);
        PromptNotificationCityHandler promptNoticationCityHandler = new PromptNotificationCityHandler(this, promptCityView);
        promptCityView.setOnClickListener(this);
        promptCityView.setSettingHandle(promptNoticationCityHandler);

        // The weather warning, new-theme tip, tomorrow's forecast and message sound are check
        // items with no expandable block; each is only wired, refreshed, saved and destroyed.
        forewarnTipView = (SettingItemCheckView) findViewById(R.id.setting_weather_forewarn_tip);
        WeatherForewarnItemPresenter weatherForewarnItemPresenter = new WeatherForewarnItemPresenter(this, forewarnTipView);
        forewarnTipView.setOnClickListener(this);
        forewarnTipView.setSettingHandle(weatherForewarnItemPresenter);

        temperatureChangeTipView = (SettingItemCheckView) findViewById(R.id
                .setting_temperature_change_tip);
        // This presenter is held in a local so it can receive the temperature-change expandable
        // block right after.
        TemperatureChangePresenter temperatureChangePresenter = new TemperatureChangePresenter(this, temperatureChangeTipView);
        temperatureChangeTipView.setOnClickListener(this);
        temperatureChangeTipView.setSettingHandle(temperatureChangePresenter);

        // Like showNotificationContent, this block gets no listener and no lifecycle calls from
        // this fragment; only temperatureChangePresenter holds it.
        temperatureChangeContentView = (VerticalStretchLayout) findViewById(R.id
                .setting_temperature_change_content);
        // 给Toggle注册山水卷
        temperatureChangePresenter.setStretchLayout(temperatureChangeContentView);

        newThemeTipView = (SettingItemCheckView) findViewById(R.id.setting_new_theme_tip);
        // The local is named soundItemPresenter, but it holds a NewThemeTipPresenter, and that
        // type is what the item gets.
        NewThemeTipPresenter soundItemPresenter = new NewThemeTipPresenter(this, newThemeTipView);
        newThemeTipView.setOnClickListener(this);
        newThemeTipView.setSettingHandle(soundItemPresenter);

        // The raise and drop tips are dialog items, unlike the check item for temperature change,
        // and each has its own presenter.
        temperatureRaiseTipView = (SettingItemDialogView) findViewById(R.id.setting_temperature_raise_tip);
        TemperatureRaiseTipPresenter temperatureRaiseTipPresenter = new TemperatureRaiseTipPresenter(this, temperatureRaiseTipView);
        temperatureRaiseTipView.setOnClickListener(this);
        temperatureRaiseTipView.setSettingHandle(temperatureRaiseTipPresenter);

        temperatureDropTipView = (SettingItemDialogView) findViewById(R.id.setting_temperature_drop_tip);
        TemperatureDropTipPresenter temperatureDropTipPresenter = new TemperatureDropTipPresenter(this, temperatureDropTipView);
        temperatureDropTipView.setOnClickListener(this);
        temperatureDropTipView.setSettingHandle(temperatureDropTipPresenter);

        tomorrowForecastView = (SettingItemCheckView) findViewById(R.id
                .setting_tomorrow_weather_forecast);
        // 明天天气预报
        TomorrowWeatherForecastPresenter tomorrowWeatherForecastPresenter = new TomorrowWeatherForecastPresenter(this, tomorrowForecastView);
        tomorrowForecastView.setOnClickListener(this);
        tomorrowForecastView.setSettingHandle(tomorrowWeatherForecastPresenter);

        // 提示音
        messageSoundView = (SettingItemCheckView) findViewById(R.id.setting_message_sound);
        MessageSoundPresenter messageSoundPresenter = new MessageSoundPresenter(this, messageSoundView);
        messageSoundView.setOnClickListener(this);
        messageSoundView.setSettingHandle(messageSoundPresenter);
    }

    @Override
    protected void updateItems() {
        // This is called from the base onActivityCreated, after initViews has set every field. The
        // two expandable blocks get no call here.
        showNotificationView.onShow();
        notificationCityView.onShow();
        weatherTypeView.onShow();
        fontColorView.onShow();
        lockPageView.onShow();
        promptCityView.onShow();
        forewarnTipView.onShow();
        temperatureChangeTipView.onShow();
        newThemeTipView.onShow();
        temperatureRaiseTipView.onShow();
        temperatureDropTipView.onShow();
        tomorrowForecastView.onShow();
        messageSoundView.onShow();
    }

    @Override
    public void onPause() {
        // Every item saves before super.onPause, because the base onPause is where
        // settingController.commitChanges(true) runs. Moving super.onPause to the top would commit
        // before these saves happen.
        showNotificationView.onSave();
        notificationCityView.onSave();
        weatherTypeView.onSave();
        fontColorView.onSave();
        lockPageView.onSave();
        promptCityView.onSave();
        forewarnTipView.onSave();
        temperatureChangeTipView.onSave();
        newThemeTipView.onSave();
        temperatureRaiseTipView.onSave();
        temperatureDropTipView.onSave();
        tomorrowForecastView.onSave();
        messageSoundView.onSave();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The base view teardown runs first, then each of the thirteen items is destroyed. Nulling
        // a field after its onDestroy makes a second pass skip that item.
        super.onDestroyView();
        if (showNotificationView != null) {
            showNotificationView.onDestroy();
            showNotificationView = null;
        }
        if (notificationCityView != null) {
            notificationCityView.onDestroy();
            notificationCityView = null;
        }
        if (weatherTypeView != null) {
            weatherTypeView.onDestroy();
            weatherTypeView = null;
        }

        if (fontColorView != null) {
            fontColorView.onDestroy();
            fontColorView = null;
        }

        if (lockPageView != null) {
            lockPageView.onDestroy();
            lockPageView = null;
        }

        if (promptCityView != null) {
            promptCityView.onDestroy();
            promptCityView = null;
        }

        if (forewarnTipView != null) {
            forewarnTipView.onDestroy();
            forewarnTipView = null;
        }

        if (temperatureChangeTipView != null) {
            temperatureChangeTipView.onDestroy();
            temperatureChangeTipView = null;
        }

        if (newThemeTipView != null) {
            newThemeTipView.onDestroy();
            newThemeTipView = null;
        }

        if (temperatureRaiseTipView != null) {
            temperatureRaiseTipView.onDestroy();
            temperatureRaiseTipView = null;
        }

        if (temperatureDropTipView != null) {
            temperatureDropTipView.onDestroy();
            temperatureDropTipView = null;
        }

        if (tomorrowForecastView != null) {
            tomorrowForecastView.onDestroy();
            tomorrowForecastView = null;
        }

        if (messageSoundView != null) {
            messageSoundView.onDestroy();
            messageSoundView = null;
        }
    }
}
