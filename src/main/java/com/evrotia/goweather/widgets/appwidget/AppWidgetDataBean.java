/*
 * Widget data bean for home-screen widgets that maps its stored widget type to a concrete Widget
 * subclass and to a layout number. It adds no state, so it keeps the parent's parcel format
 * unchanged.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.widgets.Widget;
import com.evrotia.goweather.widgets.WidgetDataBean;

/**
 * Bean to store data for widgets which are in home screen.
 */
public class AppWidgetDataBean extends WidgetDataBean {

    public AppWidgetDataBean(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Factory, create a widget based on the widget type.
     */
    @Override
    public Widget createWidget() {
        // Types 1 to 6 each map to their own class, and any other value throws
        // IllegalStateException, so the type must be valid before this is called.
        switch (mWidgetType) {
            case 1:
                return new ClockStyleWidget(this);
            case 2:
                return new DualClockWidget(this);
            case 3:
                return new SingleCityWidget(this);
            case 4:
                return new TypeFourWidget(this);
            case 5:
                return new FullWidget(this);
            case 6:
                return new TypeSixWidget(this);
            default:
                throw new IllegalStateException(
                        "need to handle a new widget type in loading theme？");
        }
    }

    /**
     * Get theme layout id according to the widget type.
     */
    public int getWidgetLayoutId() {
        // Types 2 and 5 both give 9, type 3 gives 10 and type 6 gives 14. Types 1 and 4, and any
        // unknown value, fall to 8, so unlike createWidget this never throws.
        switch (mWidgetType) {
            case 2:
                return 9;
            case 3:
                return 10;
            case 5:
                return 9;
            case 6:
                return 14;
            default:
                return 8;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no fields of its own, the parcel holds exactly the parent's data, which the Parcel
        // constructor hands back to the parent.
        super.writeToParcel(dest, flags);
    }

    protected AppWidgetDataBean(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AppWidgetDataBean> CREATOR = new Parcelable.Creator<AppWidgetDataBean>() {
        public AppWidgetDataBean createFromParcel(Parcel source) {
            return new AppWidgetDataBean(source);
        }

        public AppWidgetDataBean[] newArray(int size) {
            return new AppWidgetDataBean[size];
        }
    };
}
