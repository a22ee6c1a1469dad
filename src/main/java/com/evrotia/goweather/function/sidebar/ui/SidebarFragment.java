/*
 * Hosts the sidebar: a back arrow, the scrolling city component and the settings, like-us and
 * feedback entries, with every entry routed through one click handler guarded against rapid taps.
 * After the view is created it asks the SidebarPresenter to reload locations; the presenter comes
 * from createSidebarPresenter. City taps and delete taps arrive from the scroll component and
 * become presenter calls by location key, while onLocationAdded and onLocationRemoved push beans
 * back into that component. Edit mode turns on when the fragment is shown with a bundle mode of
 * edit_mode and turns off whenever it is hidden.
 */
package com.evrotia.goweather.function.sidebar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.IntentUtils;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.feedback.ui.FeedbackFragment;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.setting.fragment.MainSettingFragment;
import com.evrotia.goweather.function.sidebar.presenter.SidebarPresenter;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.CodeReporter;
import com.evrotia.goweather.statistics.StatsUtils;
import com.evrotia.goweather.util.BackPressGuard;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.ArrowIcon;
import com.evrotia.goweather.ui.mvp.PresenterFragment;

import org.greenrobot.eventbus.EventBus;

public class SidebarFragment extends PresenterFragment implements View.OnClickListener
        , EditCityScrollComponent.LocationItemEventListener, EditLocationListener {

    private EditCityScrollComponent editCityComponent;
    private ArrowIcon backButton;
    private TextView settingsItem;
    private TextView attentionItem;
    private TextView feedbackItem;
    private FrameLayout luckyContainer;
    /**
     * One guard shared by every click target here, keyed by this fragment's hash code.
     */
    private BackPressGuard itemClickFilter = new BackPressGuard();

    @Override
    protected BasePresenter createPresenter() {
        return createSidebarPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.sidebar_container, container, false);

        backButton = (ArrowIcon) rootView.findViewById(R.id.sidebar_back_button);
        backButton.setArrowLeftOrRight(true);
        backButton.setOnClickListener(this);

        editCityComponent = (EditCityScrollComponent) rootView.findViewById(R.id.edit_city);
        // Item taps and delete taps from the city component come back to this fragment.
        editCityComponent.setLocationItemEventListener(this);

        settingsItem = (TextView) rootView.findViewById(R.id.item_settings);
        attentionItem = (TextView) rootView.findViewById(R.id.item_attention);
        feedbackItem = (TextView) rootView.findViewById(R.id.item_feedback_fragment);
        luckyContainer = (FrameLayout) rootView.findViewById(R.id.try_lucky_container);

        backButton.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        attentionItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reload is queued through the main-thread runner after super.onViewCreated, so the
        // city component already exists when locations are loaded.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((SidebarPresenter) presenter).reloadLocations();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the sidebar becomes visible it reports an entry statistic and enters edit mode
        // only if the bundle asks for it; hiding always leaves edit mode, so the next show starts
        // in normal mode unless edit mode is requested again. The null check lets a hide arrive
        // before the component exists.
        if (!hidden) {
            checkAppState();
            Bundle bundle = getBundle();
            if (bundle != null && "edit_mode".equals(bundle.getString("mode"))) {
                editCityComponent.setEditMode(true);
            }
            CodeReporter.report(93, "ent_wp");
        } else if (editCityComponent != null) {
            editCityComponent.setEditMode(false);
        }
    }

    private void checkAppState() {
        AppConfig.getInstance().isCityTimeSupported();
    }

    /**
     * Protected factory used by createPresenter; an override can return a subclass, since the
     * casts in this class still expect a SidebarPresenter.
     */
    protected SidebarPresenter createSidebarPresenter() {
        return new SidebarPresenter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isHideOnSwitch() {
        return true;
    }

    @Override
    public int getContainerId() {
        return R.id.main_left_layout;
    }

    @Override
    protected int[] getEnterExitAnimations() {
        // The sidebar's own enter and exit animators, paired with the main fragment's animators.
        return new int[]{R.animator.sidebar_fragment_enter, R.animator.main_fragment_exit,
                R.animator.main_fragment_enter, R.animator.sidebar_fragment_exit};
    }

    @Override
    public void onItemClicked(EditLocationItemView iconView) {
        // A tap on a city selects it by key (the presenter's deleteLocation selects, it removes
        // nothing). It closes the sidebar only while this fragment is AppContext's UI callback,
        // then posts a DialogEvent for the current tab.
        EditLocationItemView.EditLocationBean locationBean = iconView.getEditLocationBean();
        ((SidebarPresenter) presenter).deleteLocation(locationBean.getLocationKey());
        if (AppContext.getUiCallback() == this) {
            mActivity.onBackPressed();
        }
        DialogEvent dialogEvent = new DialogEvent();
        dialogEvent.type = 1;
        dialogEvent.mPosition = WeatherMainFragment.TAB_CURRENT;
        EventBus.getDefault().post(dialogEvent);
    }

    @Override
    public void onItemDeleted(EditLocationItemView iconView) {
        // The delete icon removes the location by key (cancelMyLocation) and reports it.
        EditLocationItemView.EditLocationBean locationBean = iconView.getEditLocationBean();
        ((SidebarPresenter) presenter).cancelMyLocation(locationBean.getLocationKey());
    }

    @Override
    public void onLocationAdded(EditLocationItemView.EditLocationBean locationBean) {
        // Adds or removes the bean's tile in the city component; this fragment keeps no list of
        // its own.
        editCityComponent.addLocation(locationBean);
    }

    @Override
    public void onLocationRemoved(EditLocationItemView.EditLocationBean locationBean) {
        editCityComponent.removeLocation(locationBean);
    }

    @Override
    public void onClick(View view) {
        // A click within the guard's fast-click window is dropped, even when it lands on a
        // different entry than the previous tap.
        if (itemClickFilter.isFastClick(hashCode())) {
            return;
        }

        if (view == backButton) {
            mActivity.onBackPressed();
        } else if (view == settingsItem) {
            // Settings and feedback open as fragments with the flag set to true, each followed by
            // its own statistics report.
            openFragment(MainSettingFragment.class, true);
            CodeReporter.report(93, "c000_fucsetting");
        } else if (view == attentionItem) {
            // Tries the app deep link first and opens the web page only when IntentUtils reports
            // that the first start failed; the like_us statistic is uploaded in either case.
            if (!IntentUtils.startActivity(getActivity(), new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/100000000000001")))) {
                IntentUtils.startActivity(getActivity(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.facebook.com/pages/Sample-App/100000000000001?ref=hl")));
            }
            StatsUtils.upload(mActivity.getApplicationContext(), "like_us", "");
        } else if (view == feedbackItem) {
            openFragment(FeedbackFragment.class, true);
            CodeReporter.report(93, "c000_qa");
        }
    }
}
