/*
 * Gives the parent bean its own type and adds no state or behaviour, so a parcel round trip
 * rebuilds a GoWidgetDataBean rather than an AppWidgetDataBean.
 */
package com.evrotia.goweather.widgets.gowidget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.widgets.appwidget.AppWidgetDataBean;

/**
 * Bean of a widget hosted by the launcher's own widget host instead of AppWidgetManager.
 */
public class GoWidgetDataBean extends AppWidgetDataBean {

    public GoWidgetDataBean(Context context, int widgetId) {
        super(context, widgetId);
    }

    protected GoWidgetDataBean(Parcel in) {
        super(in);
    }

    /**
     * Parcelable needs this creator. createFromParcel goes through the protected constructor,
     * which leaves all field reading to the parent.
     */
    public static final Parcelable.Creator<GoWidgetDataBean> CREATOR = new Parcelable.Creator<GoWidgetDataBean>() {
        public GoWidgetDataBean createFromParcel(Parcel source) {
            return new GoWidgetDataBean(source);
        }

        public GoWidgetDataBean[] newArray(int size) {
            return new GoWidgetDataBean[size];
        }
    };
}
