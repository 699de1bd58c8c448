/* Stand-in for Amazon in-app purchasing's receipt. */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lacks the product type and the purchase and cancel dates of Amazon's receipt.
 */
public final class Receipt {
    private final String mReceiptId;
    private final String mSku;
    private final boolean mCanceled;

    public Receipt(String receiptId, String sku, boolean canceled) {
        mReceiptId = receiptId;
        mSku = sku;
        mCanceled = canceled;
    }

    public String getReceiptId() { return mReceiptId; }
    public String getSku() { return mSku; }
    public boolean isCanceled() { return mCanceled; }

    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku).put("canceled", mCanceled);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
