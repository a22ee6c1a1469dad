/*
 * Shows a secondary screen of life-index values, one text view per index such as driving, flight
 * or cold. The fragment registers with the default EventBus in onCreate and receives a sticky
 * TipsEvent, whose list it keeps in tipsList. Once the view exists, onViewCreated looks up the
 * title bar and nine value views, then fills them from any list already received. The title-bar
 * back arrow hands control to the host activity's back handling, and onDestroy unregisters from
 * the bus.
 */
package com.evrotia.goweather.function.weather.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.event.TipsEvent;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.ui.ArrowIcon;
import com.evrotia.goweather.ui.mvp.PresenterFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tips二级界面
 * 生活指数界面
 */
public class TipsFragment extends PresenterFragment implements View.OnClickListener{

    private ArrowIcon backIcon;
    private TextView titleView;
    /**
     * Set only by tipsBeanEvent; while it is null the value views keep whatever text the layout
     * gives them.
     */
    private ArrayList<TipsBean> tipsList;//生活指数数据
    private TextView drivingValue; //驾车
    private TextView flightValue; //飞行
    private TextView sailingValue; //航海
    private TextView outdoorValue;//户外
    private TextView skiValue; //滑雪
    private TextView bbqValue; //烧烤
    private TextView coldValue; //感冒
    private TextView arthritisValue; //关节炎
    private TextView headacheValue; //头疼


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, registering here delivers the last posted TipsEvent at
        // once, so tipsList is normally set before the view is built.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view comes back unattached for the fragment machinery
        // to add.
        return inflater.inflate(R.layout.weather_tips,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.title_life_forecast));

        backIcon = (ArrowIcon) findViewById(R.id.title_back);
        backIcon.setOnClickListener(this);

        drivingValue = (TextView) findViewById(R.id.weather_tips_driving_value);
        flightValue = (TextView) findViewById(R.id.weather_tips_flight_value);
        sailingValue = (TextView) findViewById(R.id.weather_tips_sailing_value);
        outdoorValue = (TextView) findViewById(R.id.weather_tip_outdoor_value);
        skiValue = (TextView) findViewById(R.id.weather_tips_ski_value);
        bbqValue = (TextView) findViewById(R.id.weather_tips_bbq_value);
        coldValue = (TextView) findViewById(R.id.weather_tips_cold_value);
        arthritisValue = (TextView) findViewById(R.id.weather_tips_arthritis_value);
        headacheValue = (TextView) findViewById(R.id.weather_tips_headache_value);

        // Binding happens only here, after every value view has been found; a list that arrives
        // later is stored but not drawn until the view is created again.
        if (tipsList != null) {
            bindTips(tipsList);
        }
    }

    /**
     * 绑定生活指数数据
     * @param tipsList 生活指数数据
     */
    private void bindTips(ArrayList<TipsBean> tipsList) {
        // Each bean is routed by its numeric ID, and its category text goes into the matching
        // view. For example, a bean with ID 40 fills the driving view. IDs not listed are skipped,
        // and if two beans share an ID the later one overwrites the earlier.
        for (TipsBean bean : tipsList) {
            switch (bean.getID()) {
                case 40:
                    drivingValue.setText(bean.getCategory()); //驾车
                    break;
                case -3:
                    flightValue.setText(bean.getCategory()); //飞行
                    break;
                case 24:
                    bbqValue.setText(bean.getCategory()); //烧烤
                    break;
                case 29: //户外
                    outdoorValue.setText(bean.getCategory());
                    break;
                case 15:
                    skiValue.setText(bean.getCategory()); //滑雪
                    break;
                case 11: //航海
                    sailingValue.setText(bean.getCategory()); //航海
                    break;
                case 21: //关节炎
                    arthritisValue.setText(bean.getCategory());
                    break;
                case 25: //感冒
                    coldValue.setText(bean.getCategory());
                    break;
                case 30: //头疼
                    headacheValue.setText(bean.getCategory());
                    break;
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isHideOnSwitch() {
        return false;
    }

    @Override
    public int getContainerId() {
        // Returns the id of the container layout this fragment is placed in.
        return R.id.main_layout;
    }

    /**
     * Runs on the main thread and only replaces the stored list; the views are filled from it in
     * onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void tipsBeanEvent(TipsEvent tipsEvent) {
        tipsList = tipsEvent.tipsList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // fragment and stops delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back arrow is handled; clicks on other views fall through.
        switch (v.getId()){
            case R.id.title_back://返回一级界面
                mActivity.onBackPressed();
                break;
        }
    }
}
