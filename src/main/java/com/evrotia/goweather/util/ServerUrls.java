package com.evrotia.goweather.util;

/** Hosts of the theme store server. */
public class ServerUrls {
    public static final String CN_SERVER_URL = "http://cn.store.sytadex.com";
    public static final String GLOBAL_SERVER_URL = "http://store.sytadex.com";
}
