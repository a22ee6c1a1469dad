/*
 * Holds one purchase parsed from its JSON string, plus the item type and signature passed with it.
 */
package com.evrotia.goweather.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品购买信息
 */
public class PurchaseInfo {
    String itemType;
    String purchaseData;
    String signature;
    String mPackageName;
    String productId;
    String token;

    String orderId;
    long purchaseTime;
    int purchaseState;
    String developerPayload;

    public PurchaseInfo(String type, String purchaseData, String signature) throws JSONException {
        this.itemType = type;
        this.purchaseData = purchaseData;
        // Malformed JSON throws JSONException from the constructor; missing fields are read with
        // opt calls and become empty strings or zero instead.
        JSONObject o = new JSONObject(this.purchaseData);
        orderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // The token is read from "token" and, when that key is absent, from "purchaseToken"; with
        // neither key it is empty.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }
    
    public String getItemType() {
        return itemType;
    }
    
    public String getOrderId() {
        return orderId;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Shows the type and the raw purchase JSON, but not the signature.
        return "PurchaseInfo(type:" + itemType + "):" + purchaseData;
    }

}
