/*
 * Connects the app to Amazon in-app purchasing. The constructor registers a MyPurchasingListener,
 * built around a MyPurchasingManager for the activity, with PurchasingService. Purchase and
 * refresh requests are then sent through that service. Replies arrive asynchronously in the
 * registered listener rather than as return values, so the constructor must run before
 * requestPurchase or onResume.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;

public class AmazonIapHelper {
    private final static String TAG = "AmazonIapHelper";
    private Context mContext;
    private Activity actMyActivity;
    private MyPurchasingManager myPurchasingManager;

    public AmazonIapHelper(Context myContext, Activity myActivity){
        mContext = myContext;
        actMyActivity = myActivity;        
    	myPurchasingManager = new MyPurchasingManager(actMyActivity);
        final MyPurchasingListener purchasingListener = new MyPurchasingListener(myPurchasingManager, actMyActivity);
        PurchasingService.registerListener(mContext, purchasingListener);
        
        MyLog.i(TAG, "onCreate: sandbox mode is:" + PurchasingService.IS_SANDBOX_MODE);
    }
    
    public void requestPurchase(String strBuyItem){
        // purchase returns a RequestId at once; the outcome is delivered later to the listener,
        // matched by this id.
        final String requestId = PurchasingService.purchase(strBuyItem).toString();
        MyLog.d(TAG, "onBuyOrangeClick: requestId (" + requestId + ")");
    }

    public void onResume(){
        PurchasingService.getUserData();
        // false asks only for purchase updates since the last call rather than the full history.
        PurchasingService.getPurchaseUpdates(false);
    }
    public void onDestroy(){
    }
}
