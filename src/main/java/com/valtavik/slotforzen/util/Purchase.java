package com.valtavik.slotforzen.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from the purchase data JSON that the Play Store signs.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // The JSON is kept as given, since it is the exact text that was signed.
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string for a missing key. Only text that is not valid JSON
        // throws.
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    public String getToken() { return mToken; }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
