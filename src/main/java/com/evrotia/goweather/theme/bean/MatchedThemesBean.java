package com.evrotia.goweather.theme.bean;

import java.util.List;

/** Themes that go with the one shown. */
public class MatchedThemesBean {
    public List<MatchedThemeBean> items;
}
