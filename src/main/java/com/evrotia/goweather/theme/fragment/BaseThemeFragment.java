/*
 * Base for theme store fragments. The hosting activity is passed in through setActivity rather
 * than taken from getActivity. findViewById returns null before the fragment's view exists, and
 * each subclass names its container through getContainerId.
 */
package com.evrotia.goweather.theme.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

/** Fragment of the theme store pages. */
public abstract class BaseThemeFragment extends Fragment {
    protected Activity mActivity;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public abstract int getContainerId();
}
