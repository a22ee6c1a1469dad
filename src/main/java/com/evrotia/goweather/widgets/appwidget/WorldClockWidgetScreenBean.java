/*
 * Screen bean for the two-city clock widget. It reports one city id made of the left and right
 * beans' city ids joined by '#', the form that AppWidgetWorldClockDataBean.setCityIds splits. For
 * example, left 'a' and right 'b' give 'a#b'.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.widgets.WidgetScreenBean;

public class WorldClockWidgetScreenBean extends WidgetScreenBean {

    private AppWidgetDataBean leftBean;
    private AppWidgetDataBean rightBean;

    public WorldClockWidgetScreenBean(AppWidgetDataBean leftBean,
            AppWidgetDataBean rightBean) {
        this.leftBean = leftBean;
        this.rightBean = rightBean;
    }

    @Override
    public String getCityId() {
        // The id is built on each call from the children's screen beans, so it always matches
        // their current city ids.
        return leftBean.getScreenBean().getCityId() + "#" + rightBean.getScreenBean().getCityId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent fields, then left and right, the order in which the Parcel constructor
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(leftBean, flags);
        dest.writeParcelable(rightBean, flags);
    }

    protected WorldClockWidgetScreenBean(Parcel in) {
        super(in);
        leftBean = in.readParcelable(AppWidgetDataBean.class.getClassLoader());
        rightBean = in.readParcelable(AppWidgetDataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorldClockWidgetScreenBean> CREATOR
            = new Parcelable.Creator<WorldClockWidgetScreenBean>() {
        public WorldClockWidgetScreenBean createFromParcel(Parcel source) {
            return new WorldClockWidgetScreenBean(source);
        }

        public WorldClockWidgetScreenBean[] newArray(int size) {
            return new WorldClockWidgetScreenBean[size];
        }
    };
}
