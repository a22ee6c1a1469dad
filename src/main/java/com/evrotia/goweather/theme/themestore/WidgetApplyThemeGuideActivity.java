/*
 * Shows a guide image with four step captions laid over it, at points scaled from a 1080 by 1752
 * base image. The steps stay hidden until the first global layout. Then layoutSteps sizes the
 * image from its measured width and places each step, and the listener removes itself so this runs
 * once. The underlined text link opens AppWidgetGuideActivity, guarded against repeated clicks,
 * and the title bar's back arrow finishes the activity.
 */
package com.evrotia.goweather.theme.themestore;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.fragment.BaseThemeFragmentActivity;
import com.evrotia.goweather.util.BackPressGuard;

public class WidgetApplyThemeGuideActivity extends BaseThemeFragmentActivity implements View.OnClickListener {
    private View guideLayout;
    private View guideImage;
    private View step1Layout;
    private View step2Layout;
    private View step3Layout;
    private View step4Layout;

    private TextView howToAddTextView;

    private ThemeTitleBar titleBar;

    /**
     * Decides whether a click on the how-to-add link counts as repeated; onClick opens the widget
     * guide only when it does not.
     */
    private final BackPressGuard backPressGuard = new BackPressGuard();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        Log.i("lky", "WidgetApplyThemeGuideActivity start");

        titleBar = new ThemeTitleBar(this, findViewById(R.id.title_layout));
        titleBar.titleText.setText(R.string.theme_store_widget_apply_theme_guide_title);
        titleBar.getRootView().setBackgroundResource(R.drawable.theme_store_home_tab_2_bg);
        titleBar.moreMenu.setVisibility(View.GONE);
        titleBar.menuItem1.setVisibility(View.GONE);
        titleBar.menuItem2.setVisibility(View.GONE);

        guideLayout = findViewById(R.id.guide_layout);

        guideImage = findViewById(R.id.guide_image);

        step1Layout = findViewById(R.id.step1_layout);
        step2Layout = findViewById(R.id.step2_layout);
        step3Layout = findViewById(R.id.step3_layout);
        step4Layout = findViewById(R.id.step4_layout);

        // 达到layout完成时候，才能使用layoutsteps定位
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.GONE);
        step4Layout.setVisibility(View.GONE);

        howToAddTextView = (TextView) findViewById(R.id.how_to_add_widget_tv);
        // The string is wrapped in u tags so Html.fromHtml renders it underlined.
        howToAddTextView.setText(Html.fromHtml("<u>" + getString(R.string.how_to_add_go_weather_ex_widget) + "</u>"));

        titleBar.titleBack.setOnClickListener(this);
        howToAddTextView.setOnClickListener(this);
        prepareView(howToAddTextView, 4, true);
        prepareView(step1Layout, 4, true);
        prepareView(step2Layout, 4, true);
        prepareView(step3Layout, 4, true);
        prepareView(step4Layout, 4, true);

        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener fires only once. layoutSteps sets new layout
                // params, which requests another layout and would otherwise call it again.
                guideLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutSteps();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_widget_apply_theme_guide;
    }

    @Override
    protected void onAddFragments(FragmentTransaction fragmentTransition) {
    }

    private void layoutSteps() {
        // Step positions are given in pixels of the 1080x1752 guide image and
        // scaled to the guide image's actual width.
        ViewGroup.LayoutParams layoutParams = guideImage.getLayoutParams();
        // Keeps the measured width and derives the height from it: a width of 720 gives
        // 720*1752/1080 = 1168 px. Multiplying before dividing keeps integer precision.
        layoutParams.width = guideImage.getWidth();
        final int baseImageWidth = 1080;
        final int baseImageHeight = 1752;
        layoutParams.height = layoutParams.width * baseImageHeight / baseImageWidth;
        guideImage.setLayoutParams(layoutParams);

        // Steps become visible in the same pass that sets their margins, so they never appear at
        // unscaled positions.
        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.VISIBLE);
        step3Layout.setVisibility(View.VISIBLE);
        step4Layout.setVisibility(View.VISIBLE);

        // Scale from base-image pixels to on-screen pixels: a width of 720 gives 0.6667, so step
        // 1's left margin of 263 becomes 175 and its top of 90 becomes 60. Right margins instead
        // use dp values times density, so they do not follow the image size.
        float imageWidthRatio = layoutParams.width / (float) baseImageWidth;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams lp;
        // The copy constructor takes only the width and height from the existing params. The
        // margins set below are therefore the only ones the step keeps.
        lp = new FrameLayout.LayoutParams(step1Layout.getLayoutParams());
        lp.leftMargin = (int) (263 * imageWidthRatio);
        lp.topMargin = (int) (90 * imageWidthRatio);
        lp.rightMargin = (int) (22 * dm.density);
        step1Layout.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(step2Layout.getLayoutParams());
        lp.leftMargin = (int) (53 * imageWidthRatio);
        lp.topMargin = (int) (797 * imageWidthRatio);
        lp.rightMargin = (int) (24 * dm.density);
        step2Layout.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(step3Layout.getLayoutParams());
        lp.leftMargin = (int) (53 * imageWidthRatio);
        lp.topMargin = (int) (1150 * imageWidthRatio);
        lp.rightMargin = (int) (160 * dm.density);
        step3Layout.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(step4Layout.getLayoutParams());
        lp.leftMargin = (int) (185 * imageWidthRatio);
        lp.topMargin = (int) (1544 * imageWidthRatio);
        lp.rightMargin = (int) (30 * dm.density);
        step4Layout.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(titleBar.titleBack)) {
            finish();
        } else if (v.equals(howToAddTextView)) {
            if (!backPressGuard.isRepeatedClick(howToAddTextView)) {
                openAppWidgetGuide();
            }
        }
    }

    private void openAppWidgetGuide() {
        Intent intent = new Intent(this, AppWidgetGuideActivity.class);
        startActivity(intent);
    }
}
