/*
 * Runs Google Play in-app billing for consumable items through IabHelper. The constructor creates
 * the helper only when Play services is usable, then starts its asynchronous setup. Successful
 * setup marks billing as supported and queries the inventory, and every owned purchase found is
 * consumed. A purchase started by requestPurchase is consumed when it succeeds, and only a
 * finished consumption reports BuyStatus(true) to native code on the GL thread. Any failure
 * reports BuyStatus(false) and also posts a message to SlotForzen.mBuyFailedHandler; listeners
 * return early once onDestroy has cleared mHelper.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.valtavik.slotforzen.util.IabHelper;
import com.valtavik.slotforzen.util.IabResult;
import com.valtavik.slotforzen.util.Inventory;
import com.valtavik.slotforzen.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleIapHelper {
    private static final String TAG = "GoogleIapHelper";
    private Context mContext;
    private Activity actMyActivity;
    /**
     * Stays false when Play services is unavailable, until setup finishes, and after a failed
     * setup.
     */
    private boolean bBillingSupported = false;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    private IabHelper mHelper;

    public GoogleIapHelper(Context myContext, Activity myActivity){
        mContext = myContext;
        actMyActivity = myActivity;

        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // Only these three results skip billing; others, such as a required service update, still
        // create the helper.
        if(isAvailable != ConnectionResult.SERVICE_MISSING
                && isAvailable != ConnectionResult.SERVICE_INVALID
                && isAvailable != ConnectionResult.SERVICE_DISABLED) {
            // Create the helper, passing it our context and the public key to verify signatures with
            mHelper = new IabHelper(mContext, JniBridgeCtrl.getBase64EncodedPublicKey());

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            onInit();
        }
    }
    public boolean isBillingSupported(){
        return this.bBillingSupported;
    }
    /**
     * Returns false when there is no helper or when IabHelper does not claim the result. The
     * activity must forward its results here for the RC_REQUEST purchase flow to finish.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * Clearing mHelper is what makes the pending listeners quit early on their null check.
     */
    public void onDestroy(){
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
    public void onResume(){
    }

    /**
     * Assumes mHelper is non-null; the constructor calls it right after creating the helper.
     */
    public void onInit(){
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    bBillingSupported = false;
                }
                else {
                    bBillingSupported = true;
                    // A NullPointerException from the inventory query is caught and ignored,
                    // leaving bBillingSupported true.
                    try{
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }catch (NullPointerException ne){
                    } 
                }
            }
        });
    }
    /**
     * Needs a helper: when Play services was unavailable, or after onDestroy, mHelper is null and
     * this throws NullPointerException. The result arrives in mPurchaseFinishedListener by way of
     * onActivityResult.
     */
    public void requestPurchase(String strBuyItem){
        mHelper.launchPurchaseFlow(actMyActivity, strBuyItem, RC_REQUEST,
                mPurchaseFinishedListener);
    }
    
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase){
            if (mHelper == null) return;

            // Failure is reported twice: BuyStatus(false) on the GL thread for native code, and an
            // empty message to the failed-purchase handler.
            if (result.isFailure()) {
                MyLog.v(TAG, "Error purchasing: " + result);

                ((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniBridgeCtrl.BuyStatus(false);
                    }
                });
                Message msg = SlotForzen.mBuyFailedHandler.obtainMessage();
                SlotForzen.mBuyFailedHandler.sendMessage(msg);
                return;
            }
            MyLog.d(TAG, "Purchase is: " + purchase.getSku());

            // A successful purchase is consumed right away so the same consumable item can be
            // bought again. Success is reported only once consumption finishes.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            MyLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Only here, after consumption, is the purchase reported as successful to native code.
            if (result.isSuccess()) {
                MyLog.d(TAG, "Consumption successful. Provisioning.");

                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniBridgeCtrl.BuyStatus(true);
                    }
                });
                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
                
            }
            else {
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniBridgeCtrl.BuyStatus(false);
                    }
                });
                // A consumption failure is reported the same way as a purchase failure. The item
                // stays owned and is consumed by the inventory query after a later setup.
                Message msg = SlotForzen.mBuyFailedHandler.obtainMessage();
                SlotForzen.mBuyFailedHandler.sendMessage(msg);
                MyLog.d(TAG, "Error while consuming: " + result);
            }
            MyLog.d(TAG, "End consumption flow.");
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            MyLog.d(TAG, "Query inventory finished.");

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                // A failed query is dropped silently; no status is sent to native code.
                return;
            }
            
            MyLog.d(TAG, "Query inventory was successful.");

            // Every purchase still owned, such as one whose consumption failed earlier, is
            // consumed here. Each successful consumption reports BuyStatus(true), so two leftover
            // purchases produce two success reports.
            Iterator<Purchase> iter = inventory.getAllPurchases().iterator();
            while(iter.hasNext()){
                Purchase purchase = iter.next();
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            MyLog.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
}
