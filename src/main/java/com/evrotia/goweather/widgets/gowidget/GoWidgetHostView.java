package com.evrotia.goweather.widgets.gowidget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Host view for a GoWidgetDataBean preview.
 */
public class GoWidgetHostView extends AppWidgetHostView {

    public GoWidgetHostView(Context context) {
        super(context);
    }
}
