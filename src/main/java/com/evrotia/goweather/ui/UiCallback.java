package com.evrotia.goweather.ui;

import android.os.Bundle;

/**
 * The fragment in front, which opens the next screen.
 */
public interface UiCallback {
    boolean isAttached();

    void openFragment(Class<? extends BaseFragment> cls, boolean addToBackStack);

    void openFragmentWithArgs(Class<? extends BaseFragment> cls, Bundle args, boolean addToBackStack);
}
