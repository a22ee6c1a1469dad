package com.evrotia.goweather.function.background.bean;

/**
 * The background of a live theme; its image is the file BackgroundConstants.LIVE_BACKGROUND_IMAGE.
 */
public class LiveBackgroundBean extends BackgroundBean {
}
