package com.evrotia.goweather.theme.bean;

/** The image of the last cell of the online theme grid. */
public class BannerConfig {
    private final int mBannerResId;

    public BannerConfig(int bannerResId) {
        mBannerResId = bannerResId;
    }

    public int getBannerResId() {
        return mBannerResId;
    }
}
