package com.evrotia.goweather.ui;

/**
 * An activity that hands the back key to its current fragment first.
 */
public interface BackHandledInterface {
    void setCurrentFragment(BaseFragment fragment);
}
