/*
 * Shows one weather alert: title, area, start and end times, source and text, all taken from the
 * first AlertBean and its first area. The beans arrive as a sticky AlertEvent; registering on
 * EventBus in onCreate delivers it before onViewCreated reads it. Leaving through the back key or
 * the title arrow goes through goBack, which pops the screen and then may show a rating or
 * VIP-purchase dialog according to stored preference flags. The subscription ends in onDestroy.
 */
package com.evrotia.goweather.function.alert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.AlertEvent;
import com.evrotia.goweather.function.main.ui.RatingDialogHelper;
import com.evrotia.goweather.function.main.ui.VipBillingDialog;
import com.evrotia.goweather.function.weather.bean.AlertBean;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.ui.ArrowIcon;
import com.evrotia.goweather.ui.mvp.PresenterFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预警提示界面
 *
 */

public class AlertFragment extends PresenterFragment implements View.OnClickListener {

    private ArrowIcon backIcon;
    /**
     * Set only by alertBeanEvent; onViewCreated needs it non-null with at least one bean holding
     * at least one area.
     */
    private ArrayList<AlertBean> alertBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weather_alert_main, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(alertBeans.get(0).getDescription().getLocalized());
        backIcon = (ArrowIcon) findViewById(R.id.title_back);
        backIcon.setOnClickListener(this);

        TextView area = (TextView) view.findViewById(R.id.weather_alert_area_value);
        area.setText(alertBeans.get(0).getArea().get(0).getName());

        TextView startTime = (TextView) view.findViewById(R.id.weather_alert_start_value);
        String startTimeStr = alertBeans.get(0).getArea().get(0).getStartTime();
        // Keeps the date (0–9), then the "HH:mm" at 11–15 after a space, so the time string must be
        // at least 16 characters long.
        String time = startTimeStr.substring(0, 10) + " " + startTimeStr.substring(11, 16);
        startTime.setText(time);

        TextView endTime = (TextView) view.findViewById(R.id.weather_alert_end_value);
        TextView endTimeLable = (TextView) view.findViewById(R.id.weather_alert_end);
        String endTimeStr = alertBeans.get(0).getArea().get(0).getEndTime();
        // A null end time hides both the value and its label; otherwise it is cut the same way as
        // the start time.
        if (endTimeStr == null) {
            endTime.setVisibility(View.GONE);
            endTimeLable.setVisibility(View.GONE);
        } else {
            String end = endTimeStr.substring(0, 10) + " " + endTimeStr.substring(11, 16);
            endTime.setText(end);
        }

        TextView source = (TextView) view.findViewById(R.id.weather_alert_source);
        source.setText(alertBeans.get(0).getSource());

        TextView text = (TextView) view.findViewById(R.id.weather_alert_text_value);
        // Surrounding whitespace is trimmed from the alert text before display.
        text.setText(alertBeans.get(0).getArea().get(0).getText().trim());
    }

    /**
     * Sticky, so the last AlertEvent posted before this fragment registered is still delivered to
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void alertBeanEvent(AlertEvent alertEvent) {
        alertBeans = alertEvent.alertBeans;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    public boolean isHideOnSwitch() {
        return false;
    }

    @Override
    public int getContainerId() {
        return R.id.main_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pops through the fragment's activity, or falls back to the current activity from AppContext
     * and keeps it in mActivity.
     */
    private void goBack() {
        if (null != mActivity) {
            mActivity.onBackPressed();
        } else {
            mActivity = AppContext.getCurrentActivity();
            if (null != mActivity) {
                mActivity.onBackPressed();
            }
        }

        // A rating type of 4 or 1 shows its dialog and resets the flag to 0; other non-zero values
        // show nothing and stay stored, and a pending VIP dialog suppresses the rating dialog
        // while leaving the rating flag set.
        int showRatingDialogType = PrefManager.getInstance().getInt("need_show_rate_dialog", 0);
        boolean isNeedShowSvipDailog = PrefManager.getInstance().getBoolean("need_show_svip_dialog", false);

        if (showRatingDialogType != 0) {
            RatingDialogHelper rating = new RatingDialogHelper(getActivity());
            if (showRatingDialogType == 4 && !isNeedShowSvipDailog) {
                rating.showRatingDialog(4, R.string.fourth_dialog_title,
                        R.string.fourth_dialog_yes, R.string.fourth_dialog_no);
                PrefManager.getInstance().putBoolean("home_score_dialog_next", false).apply();
                PrefManager.getInstance().putInt("need_show_rate_dialog", 0).apply();
            } else if (showRatingDialogType == 1 && !isNeedShowSvipDailog) {
                rating.showRatingDialog(1, R.string.first_dialog_title,
                        R.string.first_dialog_yes, R.string.first_dialog_no);
                PrefManager.getInstance().putBoolean("key_open_dialog_boolean", true).apply();
                PrefManager.getInstance().putInt("need_show_rate_dialog", 0).apply();
            }
        }

        // The VIP dialog takes precedence; it is recorded as auto-shown and its flag is cleared so
        // it appears only once.
        if (isNeedShowSvipDailog) {
            PrefManager.getInstance().putBoolean("key_is_auto_showed_vip_buying", true).apply();
            VipBillingDialog dialog = new VipBillingDialog(R.style.custom_dialog, getActivity());
            dialog.show();
            PrefManager.getInstance().putBoolean("need_show_svip_dialog", false).apply();
        }
    }
}
