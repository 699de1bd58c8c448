/*
 * Stand-in for Amazon in-app purchasing. Each request returns a new RequestId and its response
 * reaches the registered listener on the main looper. It answers unpaid: purchases FAILED, no user
 * data, purchase updates with no receipts. Only a test's own calls (answerPurchases, signIn,
 * addUpdates) make it answer otherwise; notifyFulfillment records what was fulfilled.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PurchasingService {
    /**
     * Always true in this stub; in the Appstore SDK it tells whether the app runs in sandbox mode.
     */
    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener sListener;
    private static PurchaseResponse.RequestStatus sPurchaseStatus = PurchaseResponse.RequestStatus.FAILED;
    private static UserData sUser;
    private static final LinkedList<List<Receipt>> sUpdates = new LinkedList<List<Receipt>>();
    private static final Map<String, FulfillmentResult> sFulfilled = new LinkedHashMap<String, FulfillmentResult>();
    private static int sReceipts;

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    public static RequestId purchase(String sku) {
        final PurchaseResponse response = new PurchaseResponse(new RequestId(), userData(), sPurchaseStatus,
                new Receipt("receipt-" + ++sReceipts, sku, false));
        post(new Runnable() {
            public void run() {
                sListener.onPurchaseResponse(response);
            }
        });
        return response.getRequestId();
    }

    public static RequestId getUserData() {
        post(new Runnable() {
            public void run() {
                sListener.onUserDataResponse(new UserDataResponse(sUser == null
                        ? UserDataResponse.RequestStatus.FAILED : UserDataResponse.RequestStatus.SUCCESSFUL, sUser));
            }
        });
        return new RequestId();
    }

    /** Each call hands out the next page of receipts a test added, with hasMore while pages remain. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        // reset is ignored here; in the Appstore SDK true asks for all receipts from the start.
        final List<Receipt> page = sUpdates.isEmpty() ? new ArrayList<Receipt>() : sUpdates.removeFirst();
        final boolean hasMore = !sUpdates.isEmpty();
        post(new Runnable() {
            public void run() {
                sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, userData(), page, hasMore));
            }
        });
        return new RequestId();
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        sFulfilled.put(receiptId, result);
    }

    public static void answerPurchases(PurchaseResponse.RequestStatus status) {
        sPurchaseStatus = status;
    }

    public static void signIn(String userId, String marketplace) {
        sUser = userId == null ? null : new UserData(userId, marketplace);
    }

    public static void addUpdates(List<Receipt> page) {
        sUpdates.add(page);
    }

    public static Map<String, FulfillmentResult> getFulfilled() {
        return sFulfilled;
    }

    // The purchase and update responses carry user data even when no one is signed in.
    private static UserData userData() {
        return sUser != null ? sUser : new UserData(null, null);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
