/*
 * Places a dialog window at a given gravity, offset and size, then shows it. The dialog also
 * forwards TextStyler view events to the hosting activity when that activity implements
 * TextStyler, and otherwise the events are dropped. Touches outside the window do not cancel it.
 */
package com.evrotia.goweather.function.location.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.style.TextStyler;

public abstract class PositionedDialog extends Dialog implements TextStyler {

    private TextStyler listener;

    public PositionedDialog(Activity activity, int theme) {
        super(activity, theme);
        if (activity instanceof TextStyler) {
            listener = (TextStyler) activity;
        }
        setCanceledOnTouchOutside(false);
    }

    public PositionedDialog(Activity activity) {
        this(activity, R.style.custom_dialog);
    }

    /**
     * Position and size are written back with setAttributes before show. The x and y values act as
     * offsets from the chosen gravity.
     */
    public void showAt(int gravity, int x, int y, int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setGravity(gravity);
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = width;
        layoutParams.height = height;

        window.setAttributes(layoutParams);

        show();
    }

    @Override
    public void onViewEvent(View view, int event, boolean isNotification) {
        if (listener != null) {
            listener.onViewEvent(view, event, isNotification);
        }
    }

}
