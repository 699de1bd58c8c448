/*
 * Drives Google Play in-app billing through the bound billing service and turns each outcome into
 * an IabResult for a listener. startSetup binds the service and stores it in mService once
 * connected; launchPurchaseFlow, queryInventoryAsync and consumeAsync all call through mService,
 * so setup must have connected first. A purchase is split in two: launchPurchaseFlow records the
 * request code and listener, and handleActivityResult, fed from the activity's onActivityResult,
 * hands that listener the verified Purchase. Inventory and consume calls do their service work on
 * the calling thread and post their listener to the main looper.
 */
package com.valtavik.slotforzen.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing (API 3) against the Play Store's billing service, for managed "inapp" items.
 * Every purchase is checked against the app's public key before a listener sees it.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 match the billing service's own response values; the helper's errors are
     * negative so they never collide with a service code, and IabResult treats only 0 as success.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so inventory and consume listeners run on the main thread
     * whichever thread made the call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    // The purchase flow in progress: its request code, and its listener until the result comes.
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds the Play Store's billing service; the listener hears whether it supports in-app items,
     * or that billing is unavailable when no service resolves or binding fails.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // An explicit package is required because implicit service intents cannot be bound on
        // Android 5.0 and later; it also limits the bind to the Play Store's service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service is dropped; mServiceConn stays set, so dispose still unbinds.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // A RemoteException is reported as -1001, which the message below describes as
                    // billing not supported.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing is not supported."));
            }
        };
        // Binding is tried only when some service answers the intent; on a device without the Play
        // Store the list is empty and the listener hears code 3 synchronously, before startSetup
        // returns.
        if (!mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                && mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = conn;
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * After this, handleActivityResult claims no result, since the pending listener is cleared; a
     * second call does not unbind again because mServiceConn is already null.
     */
    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the Play Store's buy screen for the SKU; its result must be handed to
     * handleActivityResult. A failure to start it reaches the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Recorded before the intent is started so the result can be matched; if starting
                // fails, the path below clears the listener again.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // The outcome comes back through the activity's onActivityResult, which must pass
                // it to handleActivityResult.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku);
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Clearing the listener keeps a failed launch from claiming a later activity result with
        // the same request code.
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Claims only the result of the purchase flow in progress, and gives its listener the purchase
     * when it was paid and its signature verifies, else a failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is claimed only when its request code matches while a flow waits; before any
        // flow mRequestCode is 0 but the listener is null, so false lets the caller pass the
        // result on.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a repeated result is not claimed and the listener
        // can start a new flow from its callback.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // Missing data becomes -1002, while data without a RESPONSE_CODE extra counts as 0.
        int responseCode = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // Cancellation is checked first, so RESULT_CANCELED with null data reports -1005 rather
        // than a bad response.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            // Example: RESULT_OK with null data has responseCode -1002, which is passed on; any
            // result code other than OK or CANCELED becomes -1002.
            result = new IabResult(resultCode == Activity.RESULT_OK ? responseCode : IABHELPER_BAD_RESPONSE, "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The signature is checked before parsing, so unverified JSON never becomes a
            // Purchase.
            if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Lists the owned items whose signatures verify; the listener hears on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The listener always receives this inventory; if a JSON error stops the loop, it keeps
        // the purchases added before that entry.
        final Inventory inv = new Inventory();
        IabResult result;
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            result = new IabResult(response, "Inventory refresh: " + (response == BILLING_RESPONSE_RESULT_OK ? "successful." : "failed."));
            if (result.isSuccess()) {
                ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists are read in step, entry i signed by signature i; entries that fail
                // verification are skipped and the result stays successful.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                        inv.addPurchase(new Purchase(purchaseDataList.get(i)));
                    }
                }
            }
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data while refreshing inventory.");
        }
        final IabResult finalResult = result;
        // Though the service call already finished on this thread, the listener is posted, so it
        // never runs inside queryInventoryAsync.
        mHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(finalResult, inv);
            }
        });
    }

    /**
     * Consumes the purchase by its token so that the item can be bought again; the listener hears
     * on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        IabResult result;
        try {
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
        }
        final IabResult finalResult = result;
        mHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, finalResult);
            }
        });
    }

    /**
     * True only when the data carries a valid SHA1withRSA signature by the app's public key.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The signature is checked over the bytes of the JSON string in the platform default
            // charset.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
