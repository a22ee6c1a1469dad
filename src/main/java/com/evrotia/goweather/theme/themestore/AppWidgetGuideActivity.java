/*
 * Shows a guide on adding the app widget, with step images whose heights are scaled from their
 * laid-out widths once layout has run. The title bar's back arrow finishes the activity. The
 * try-it-now button launches the home screen through a main intent with the home category. onClick
 * tells the two apart by comparing the clicked view with the stored references.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ui.BaseActivity;

public class AppWidgetGuideActivity extends BaseActivity implements View.OnClickListener {
    private ThemeTitleBar titleBar;
    private View rootView;
    private View tryItNowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_widget_guide_act);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        titleBar = new ThemeTitleBar(this, findViewById(R.id.title_layout));
        titleBar.titleText.setText(R.string.how_to_add_go_weather_ex_widget);
        titleBar.getRootView().setBackgroundResource(R.drawable.theme_store_home_tab_2_bg);
        titleBar.moreMenu.setVisibility(View.GONE);
        titleBar.menuItem1.setVisibility(View.GONE);
        titleBar.menuItem2.setVisibility(View.GONE);
        titleBar.titleBack.setOnClickListener(this);
        tryItNowButton = findViewById(R.id.try_it_now);
        tryItNowButton.setOnClickListener(this);

        rootView = findViewById(R.id.root);
        // Deferred with post so the widths are read after layout. Read directly in onCreate they
        // would still be zero, and every image would get height 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = (ImageView) findViewById(R.id.app_widget_guide_step1_img1);
                adjustImageHeight(imageView);

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step1_img2);
                adjustImageHeight(imageView);

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step1_img3);
                adjustImageHeight(imageView);

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step2_img1);
                adjustImageHeight(imageView);

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step2_img2);
                adjustImageHeight(imageView);

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step2_img3);
                adjustImageHeight(imageView);

                // Width of the last step-2 image, reused for the step-3 image. That image
                // therefore gets the same width and the same ratio-derived height as the step-2
                // images.
                int imageWidth = imageView.getWidth();

                imageView = (ImageView) findViewById(R.id.app_widget_guide_step3_img1);
                final float aspectRatio = 0.60330576f;
                int height = (int) (imageWidth / aspectRatio);
                imageView.getLayoutParams().height = height;
                imageView.getLayoutParams().width = imageWidth;
                imageView.requestLayout();
            }
        });
    }

    /**
     * Keeps the current width and sets the height to width divided by 0.60330576, truncated to an
     * int. For a width of 600 px that gives 994 px. Must run after layout, since a zero width
     * gives a zero height.
     */
    private void adjustImageHeight(ImageView imageView) {
        final float aspectRatio = 0.60330576f;
        int height = (int) (imageView.getWidth() / aspectRatio);
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(titleBar.titleBack)) {
            finish();
        } else if (v.equals(tryItNowButton)) {
            // This activity is not finished, so pressing back from the home screen can return to
            // the guide.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
}
