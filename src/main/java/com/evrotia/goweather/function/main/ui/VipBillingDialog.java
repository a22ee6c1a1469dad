/*
 * A full-screen dialog offering the VIP purchase. The constructor inflates the layout at the
 * display's size and routes clicks on the close icon, both background images and the learn-more
 * button to onClick. Close only dismisses. Each of the other three starts the purchase through
 * BillingService, logs a click event and dismisses. show logs a display event each time it is
 * called.
 */
package com.evrotia.goweather.function.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.billing.BillingService;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.statistics.StatisticsManager2;

/**
 * 主界面的会员购买对话框。
 *
 */
public class VipBillingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;

    private ImageView imgClose;
    private ImageView bgTop;
    private ImageView bgBottom;
    private Button learnMoreButton;

    /**
     * The theme comes first, and the activity serves as both the context and the source of the
     * window size. initViews runs here, so every view and listener exists before show.
     */
    public VipBillingDialog(int themeResId, Activity context) {
        super(context, themeResId);
        this.mContext = context;
        this.mActivity = context;

        initViews();
    }

    private void initViews() {
        View rootView = getLayoutInflater().inflate(R.layout.home_vip_billing_dialog, null);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        // The display's pixel size becomes the content size, so the dialog covers the screen.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        setContentView(rootView, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        // 点击对话框外部不关闭
        setCanceledOnTouchOutside(false);

        imgClose = (ImageView) rootView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);
        bgTop = (ImageView) rootView.findViewById(R.id.bg_top);
        bgTop.setOnClickListener(this);
        bgBottom = (ImageView) rootView.findViewById(R.id.bg_bottom);
        bgBottom.setOnClickListener(this);
        learnMoreButton = (Button) rootView.findViewById(R.id.learn_more);
        learnMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.bg_top:
            case R.id.bg_bottom:
            case R.id.learn_more:
                onDialogAction();
                // This logs only the click event. The show event was logged in show.
                trackEvents(false, true);
                // The dialog is dismissed right after the purchase starts. The purchase listener
                // holds mContext rather than the dialog, so its toast can still appear after
                // dismissal.
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        trackEvents(true, false);
    }

    /**
     * Starts the VIP purchase; a store that answers unpaid only gets a toast.
     */
    private void onDialogAction() {
        BillingService.getInstance().purchase(mActivity, AppConfig.SKU_VIP,
                new BillingService.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(int resultCode, String sku) {
                        // Any result other than RESULT_OK shows the toast. A successful purchase
                        // gives no feedback here.
                        if (resultCode != BillingService.RESULT_OK) {
                            Toast.makeText(mContext, R.string.vip_purchase_unavailable, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The two flags are independent, and passing both as true logs both events.
     */
    private void trackEvents(boolean showEvent, boolean moreEvent) {
        if (showEvent) {
            StatisticsManager2.uploadEvent(mContext, "sc_main_page_f000");
        }
        if (moreEvent) {
            StatisticsManager2.uploadEvent(mContext, "more_cli");
        }
    }
}
