package com.evrotia.goweather.function.background.bean;

import java.util.ArrayList;

/**
 * One background scene: images, a tilt overlay and animated elements, read from a script in the
 * package that holds its images.
 */
public class BackgroundBean extends ScriptBean {
    private final Size size = new Size();
    private String packageName;
    BackgroundImageBean backgroundImage;
    ForegroundImageBean foregroundImage;
    OverlayBean overlay;
    final ArrayList<ElementBean> elements = new ArrayList<ElementBean>();

    public Size getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BackgroundImageBean getBackgroundImage() {
        return backgroundImage;
    }

    public ForegroundImageBean getForegroundImage() {
        return foregroundImage;
    }

    public OverlayBean getOverlay() {
        return overlay;
    }

    public int getElementCount() {
        return elements.size();
    }

    public ElementBean getElement(int index) {
        return elements.get(index);
    }

    /** Design size of the scene: baseWidth units wide, 800 high. */
    public class Size {
        public float getBaseWidth() {
            return getFloat("baseWidth", 480);
        }
    }
}
