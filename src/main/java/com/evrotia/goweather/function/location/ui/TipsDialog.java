/*
 * Shows a one-button notice dialog in a default or blue layout, centered, with a width of the
 * shorter screen side less 40 dp. The caller sets the title, message and optional button text,
 * registers a ConfirmListener, then calls showDialog. Every dismissal reaches the listener through
 * onDismiss. It reports true only when the button closed the dialog, and false for other ways out
 * such as the back key.
 */
package com.evrotia.goweather.function.location.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class TipsDialog extends PositionedDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private ConfirmListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView buttonView;

    private Context mContext;

    private int dialogWidth;

    private Style style = Style.DEFAULT_STYLE;

    /**
     * Reset in showDialog so a reused dialog does not report an earlier confirmation.
     */
    private boolean confirmed = false;

    public enum Style {
        DEFAULT_STYLE,
        BLUE_STYLE
    }

    public TipsDialog(Activity activity, Style style) {
        super(activity);
        mContext = activity;
        this.style = style;
        if (this.style == Style.BLUE_STYLE) {
            setContentView(R.layout.dialog_tips_layout_blue_style);
        } else {
            setContentView(R.layout.dialog_tips_layout);
        }

        // The chosen layout must hold views with these ids.
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        buttonView = (TextView) findViewById(R.id.button);
        setOnDismissListener(this);
        buttonView.setOnClickListener(this);

        DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
        int minScreen = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        // For example, a 1080x1920 screen at density 3 gives 1080 - 120 = 960 px.
        dialogWidth = (int) (minScreen - 40 * outMetrics.density);

        // Lets a TextStyler activity style the content layout and the title. With any other
        // activity these calls do nothing.
        onViewEvent(findViewById(R.id.content_layout), 2, true);
        onViewEvent(titleView, 4, true);
    }

    public TipsDialog(Activity activity) {
        this(activity, Style.DEFAULT_STYLE);
    }

    public void setTitleText(int textId) {
        titleView.setText(getString(textId));
    }

    public void setMessage(int textId) {
        messageView.setText(getString(textId));
    }

    public void setButtonText(int textId) {
        buttonView.setText(getString(textId));
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        confirmed = false;
        showAt(Gravity.CENTER, 0, 0, dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }

    @Override
    public void onClick(View view) {
        // The flag is set before dismiss so that onDismiss reports true.
        if (view.equals(buttonView)) {
            confirmed = true;
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onResult(boolean confirmed);
    }
}
