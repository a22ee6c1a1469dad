/*
 * Reads only the image name of a scene's foreground image from its script.
 */
package com.evrotia.goweather.function.background.bean;

public class ForegroundImageBean extends ScriptBean {
    public String getImageName() {
        return getString("image");
    }
}
