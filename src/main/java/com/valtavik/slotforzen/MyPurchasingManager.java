package com.valtavik.slotforzen;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

/**
 * Keeps the current Amazon user and fulfils the receipts that MyPurchasingListener hands on.
 */
public class MyPurchasingManager {
    private static final String TAG = "MyPurchasingManager";
    String mAmazonUserId;
    String mAmazonMarketplace;

    /**
     * The activity is not kept. The user and marketplace arrive later through setAmazonUserId.
     */
    public MyPurchasingManager(Activity activity) {
    }

    // Null for both when the user data request failed.
    public void setAmazonUserId(String userId, String marketplace) {
        mAmazonUserId = userId;
        mAmazonMarketplace = marketplace;
    }

    // A canceled receipt is not fulfilled; every other one is reported to Amazon as fulfilled.
    public void handleReceipt(Receipt receipt, UserData userData) {
        // Checked before anything is logged or reported, so a canceled receipt never reaches
        // notifyFulfillment.
        if (receipt.isCanceled()) {
            MyLog.d(TAG, "handleReceipt: canceled receipt " + receipt.getReceiptId() + " is not fulfilled");
            return;
        }
        MyLog.d(TAG, "handleReceipt: fulfilling " + receipt.getSku() + " for user " + userData.getUserId());
        // Every receipt that is not canceled is reported FULFILLED, whatever its SKU. Amazon
        // matches the report by receipt id.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }
}
