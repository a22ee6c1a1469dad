/*
 * Builds and shows a chain of rating prompts in an AdDialog, where type 1 to 4 picks the content
 * and what the two buttons do. Types 1 and 2 show plain description text with the rounded side
 * image. Types 3 and 4 show HTML-formatted text with the top image layout. From type 1, accepting
 * opens type 3 and declining opens type 2. Accepting type 2 opens feedback, and accepting type 3
 * or 4 opens the store listing. Declining type 3 stores a flag that WeatherMainFragment reads to
 * show type 4 on a later visit. Every show and button press is logged with the type.
 */
package com.evrotia.goweather.function.main.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.feedback.ui.FeedbackFragment;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.statistics.StatsUtils;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.godialog.AdDialog;
import com.evrotia.goweather.util.ProcessUtils;
import com.evrotia.goweather.util.RoundedCornerTransform;

/**
 * 显示提示用户给应用评分的对话框。
 *
 */
public class RatingDialogHelper {

    private Activity mActivity;

    public RatingDialogHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * des, yesString and noString are string resource ids. Any type outside 1 to 4 still gets the
     * button texts, logging and listeners, but keeps the dialog's default content.
     */
    public void showRatingDialog(final int type, int des, int yesString, int noString) {
        final AdDialog dialog = new AdDialog(mActivity);
        // The halo image is loaded with a rounded top-right corner into the dialog's side image
        // for every type, even types that hide that image.
        Glide.with(mActivity)
                .load(Integer.valueOf(R.mipmap.halo))
                .bitmapTransform(new RoundedCornerTransform(AppContext.getContext(), 15, 0,
                        RoundedCornerTransform.CornerPosition.TOP_RIGHT))
                .into(dialog.getOtherImage());

        dialog.setCancelButtonText(noString);
        dialog.setOkButtonText(yesString);

        switch (type) {
            case 1:
                dialog.setOtherImageVisible(true);
                dialog.setDescriptionText(des);
                dialog.setTopImgLayoutVisible(false);
                dialog.setAdTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);
                dialog.setTopImageVisible(true);
                break;
            case 2:
                dialog.setOtherImageVisible(true);
                dialog.setDescriptionText(des);
                dialog.setTopImgLayoutVisible(false);
                dialog.setAdTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);
                dialog.setTopImageVisible(true);
                break;
            case 3:
                dialog.setOtherImageVisible(false);
                // The string is resolved and then parsed as HTML, so markup inside it renders as
                // formatted text.
                dialog.setContentDescription(Html.fromHtml(mActivity.getString(des)));
                dialog.setTopImgLayoutVisible(true);
                dialog.setAdTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);
                dialog.setTopImageVisible(true);
                break;
            case 4:
                dialog.setOtherImageVisible(false);
                dialog.setContentDescription(Html.fromHtml(mActivity.getString(des)));
                dialog.setTopImgLayoutVisible(true);
                dialog.setAdTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);
                dialog.setTopImageVisible(true);
                break;
            default:
                break;
        }

        StatsUtils.logEvent(AppContext.getContext(), "score_f000", String.valueOf(type));
        dialog.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is "1" for accept and "0" for decline, and the fourth is the
                // type, so each prompt's answers can be told apart.
                StatsUtils.logOperation(mActivity, "score_a000", "1", String.valueOf(type));
                switch (type) {
                    case 1:
                        // This opens a new AdDialog while this one is still showing. The dismiss
                        // at the end of this listener closes only this one.
                        showRatingDialog(3, R.string.third_dialog_title, R.string.third_dialog_yes, R.string.third_dialog_no);
                        break;
                    case 2:
                        BaseFragment fragment = AppContext.getUiCallback();
                        // Feedback opens only if the current UI fragment exists and is attached.
                        // Otherwise the press just dismisses.
                        if (fragment != null && fragment.isAttached()) {
                            fragment.openFragment(FeedbackFragment.class, true);
                        }
                        break;
                    case 3:
                        // The store address is built from this app's package name, so the store
                        // opens this app's own listing.
                        ProcessUtils.openUri(AppContext.getContext(), "market://details?id=" + mActivity.getPackageName());                                 //转到应用市场评分
                        break;
                    case 4:
                        //打开应用市场对应的应用详情地址
                        ProcessUtils.openUri(AppContext.getContext(), "market://details?id=" + mActivity.getPackageName());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsUtils.logOperation(mActivity, "score_a000", "0", String.valueOf(type));
                switch (type) {
                    case 1:
                        showRatingDialog(2, R.string.second_dialog_title, R.string.second_dialog_yes, R.string.second_dialog_no);
                        break;
                    case 3:
                        // The flag makes the next main-screen creation show type 4, and
                        // WeatherMainFragment clears it once it has shown that.
                        PrefManager.getInstance().putBoolean("home_score_dialog_next", true).apply();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        // Only the first prompt waits 1000 ms. Follow-up prompts open immediately from a button
        // press.
        if (type == 1) {
            dialog.showDelayed(1000L);
        } else {
            dialog.show();
        }

    }
}
