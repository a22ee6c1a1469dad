// Stand-in for the app-store billing service, which can't be had here. It owns nothing and every
// purchase fails as "billing unavailable", so every VIP gate stays closed (unpaid).
package com.evrotia.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    public interface PurchaseListener {
        void onPurchaseFinished(int resultCode, String sku);
    }

    private static final BillingService sInstance = new BillingService();

    /** Skus the store reports as owned; always empty here. */
    private final Set<String> mOwnedSkus = new HashSet<String>();

    private BillingService() {
    }

    public static BillingService getInstance() {
        return sInstance;
    }

    public boolean isPurchased(String sku) {
        return mOwnedSkus.contains(sku);
    }

    public void purchase(Activity activity, String sku, PurchaseListener listener) {
        if (listener != null) {
            listener.onPurchaseFinished(RESULT_BILLING_UNAVAILABLE, sku);
        }
    }
}
