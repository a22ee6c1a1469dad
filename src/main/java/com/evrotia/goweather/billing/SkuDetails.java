/*
 * Holds one item's details parsed from a JSON string, and keeps the raw string for toString.
 */
package com.evrotia.goweather.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细信息
 */
public class SkuDetails {
    String itemType;
    String productId;
    String mType;
    String price;
    String title;
    String mDescription;
    String skuJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        skuJson = jsonSkuDetails;
        // Malformed JSON throws JSONException, and absent fields become empty strings through
        // optString.
        JSONObject o = new JSONObject(skuJson);
        productId = o.optString("productId");
        mType = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }
    
    @Override
    public String toString() {
        return "SkuDetails:" + skuJson;
    }

}
