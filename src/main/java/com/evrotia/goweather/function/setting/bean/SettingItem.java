/*
 * Plain holder for one settings row, keeping its text, a checked flag and an arbitrary extra
 * object, each reachable through a public field or a getter and setter pair.
 */
package com.evrotia.goweather.function.setting.bean;

/**
 * 设置页面每一行不同类型的item
 */

public class SettingItem {
    public String mText;
    public boolean checked;
    public Object extra;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object obj) {
        extra = obj;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
