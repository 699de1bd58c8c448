/*
 * Stand-in for the Play Store's billing service, which is not here. It answers unpaid: it owns
 * nothing until a test's own call to own() gives it a purchase, consumes only what it owns, and
 * its buy intent opens the Play Store's purchase screen, which is not here to take payment.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Context mContext;
    // purchase token -> {purchase data, signature}
    private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

    public PlayStoreBillingService(Context context) {
        mContext = context;
    }

    public void own(String sku, String purchaseToken, String signature) {
        mOwned.put(purchaseToken, new String[] {
                "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + purchaseToken + "\"}", signature});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] p : mOwned.values()) {
            data.add(p[0]);
            signatures.add(p[1]);
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        // Unlike the Play Store, this bundle has no INAPP_PURCHASE_ITEM_LIST or continuation
        // token, and type is ignored.
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // 8: the item is not owned
        return mOwned.remove(purchaseToken) != null ? 0 : 8;
    }
}
