/*
 * Base for the setting pages. Its final onCreateView calls the subclass's initViews, which must
 * inflate a layout through inflateLayout and wire its items; it then looks up the back arrow in
 * that layout. onActivityCreated calls updateItems, and onPause commits changes through the shared
 * GoSettingController. onClick handles clicks from every view a subclass registers with this
 * fragment.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.presenter2.SettingItemCallback;
import com.evrotia.goweather.ui.ArrowIcon;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.util.BackPressGuard;

public abstract class SettingBaseFragment extends BaseFragment implements View.OnClickListener {

    protected ArrowIcon backArrow;

    protected View rootView;

    protected BackPressGuard clickGuard = new BackPressGuard();

    protected GoSettingController settingController;

    private LayoutInflater mInflater;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        settingController = GoSettingController.getInstance();
        // The inflater is stored before initViews because subclasses call inflateLayout during
        // initViews, and inflateLayout reads mInflater.
        mInflater = inflater;
        initViews(savedInstanceState);
        // initViews must already have called inflateLayout, and the layout must contain
        // img_arrow_back. Otherwise rootView or backArrow is null here and this line throws.
        backArrow = (ArrowIcon) rootView.findViewById(R.id.img_arrow_back);
        backArrow.setOnClickListener(this);
        return rootView;
    }

    protected abstract void initViews(Bundle savedInstanceState);

    // 在onActivityCreated里更新数据，保证子类布局加载完成
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateItems();
    }

    protected abstract void updateItems();

    protected void inflateLayout(int layoutId) {
        // Passing a null parent inflates the layout without attaching it. The view is attached
        // when onCreateView returns it.
        rootView = mInflater.inflate(layoutId, null);
    }

    @Override
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 提交设置改动
        settingController.commitChanges(true);
    }

    @Override
    public void onClick(View v) {
        // 过滤过快的重复点击
        if (clickGuard.isFastClick(hashCode())) {
            return;
        }
        // The two checks are independent: any view implementing SettingItemCallback gets
        // onItemClick, and only the back arrow triggers goBack.
        if (v instanceof SettingItemCallback) {
            ((SettingItemCallback) v).onItemClick();
        }
        if (v == backArrow) {
            goBack();
        }
    }

    public void goBack() {
        if (mActivity != null)
            mActivity.onBackPressed();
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
        return R.id.main_layout;
    }
}
