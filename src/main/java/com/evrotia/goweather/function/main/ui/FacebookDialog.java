/*
 * Shows a dialog that asks the user to follow a Facebook page, and opens that page if they agree.
 * showDialog builds the dialog from a layout, logs a show event and wires its two text buttons.
 * The decline button logs and dismisses. The accept button calls openFacebookPage, logs and then
 * dismisses. openFacebookPage first tries the Facebook app's own page scheme, and if starting that
 * activity throws, it retries with a web address for the same page.
 */
package com.evrotia.goweather.function.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.statistics.StatsUtils;

/**
 * 引导用户关注facebook主页的对话框
 *
 */
public class FacebookDialog {

    private Activity mActivity;
    private Context mContext;

    public FacebookDialog(Activity activity) {
        mActivity = activity;
        // The application context comes from AppContext and is used here only for stats logging,
        // so logging does not depend on the activity.
        mContext = AppContext.getContext();
    }

    public void showDialog() {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets no dialog and no error.
        try {
            final Dialog dialog = new Dialog(mActivity, R.style.msg_dialog);
            dialog.setContentView(R.layout.dialog_facebook_attension);

            final TextView noAttension = (TextView) dialog.findViewById(R.id.no_attension);
            final TextView okAttension = (TextView) dialog.findViewById(R.id.ok_attension);

            StatsUtils.logEvent(mContext, "fb_f000", "");

            noAttension.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsUtils.logEvent(mContext, "fb_cancel", "");
                    dialog.dismiss();
                }
            });

            okAttension.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page opens on the activity captured at construction, before the click is
                    // logged and the dialog is dismissed.
                    openFacebookPage(mActivity);
                    StatsUtils.logEvent(mContext, "fb_atte", "");
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开facebook 链接
     *
     */
    public static void openFacebookPage(Activity activity) {
        Intent intent;
        // With a null activity nothing happens.
        if (activity != null) {
            try {
                // If no installed app handles this scheme, startActivity throws
                // ActivityNotFoundException, and the catch turns that into the browser fallback.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                activity.startActivity(intent);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Example-Page/100000000000001?ref=hl"));
                activity.startActivity(intent);
            }
        }
    }
}
