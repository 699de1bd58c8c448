/*
 * Routes billing calls to a Google or an Amazon helper according to the market string given once
 * to initIapController. initIapController must run first. Until then, or after an init with any
 * string other than "google" or "amazon", mMarketSel is null and every other method throws
 * NullPointerException on its equals check.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class InappSelectCtrl {
    private static String mMarketSel;
    private static GoogleIapHelper mGoogleIapHelper = null;
    private static AmazonIapHelper mAmazonIapHelper = null;

    static void initIapController(Context myContext, Activity myActivity, String strMarketSel){
        if(strMarketSel.equals("google")){
            mGoogleIapHelper = new GoogleIapHelper(myContext, myActivity);
            mMarketSel = "google";
        }
        else if(strMarketSel.equals("amazon")){
            mMarketSel = "amazon";
            mAmazonIapHelper = new AmazonIapHelper(myContext, myActivity);
        }
    }
    /**
     * Amazon is always reported as supported. Google answers from its setup result, which stays
     * false until asynchronous setup succeeds.
     */
    static boolean isBillingSupported(){
        if(InappSelectCtrl.mMarketSel.equals("google")){
            return mGoogleIapHelper.isBillingSupported();
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
            return true;
        }
        return mGoogleIapHelper.isBillingSupported();
    }
    static void requestPurchase(String strBuyItem){
        if(InappSelectCtrl.mMarketSel.equals("google")){
            mGoogleIapHelper.requestPurchase(strBuyItem);
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
            mAmazonIapHelper.requestPurchase(strBuyItem);
        }
    }
    
    /**
     * Only Amazon refreshes here, fetching user data and purchase updates; Google does nothing on
     * resume.
     */
    static void onResume(){
        if(InappSelectCtrl.mMarketSel.equals("google")){
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
            mAmazonIapHelper.onResume();
        }
    }
    /**
     * For Amazon this returns true without looking at the result; Amazon replies go to its
     * registered listener instead.
     */
    static boolean onActivityResult(int requestCode, int resultCode, Intent data){
        if(InappSelectCtrl.mMarketSel.equals("google")){
            return mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
            return true;
        }
        return mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Neither market does anything on start.
     */
    static void onStart(){
        if(InappSelectCtrl.mMarketSel.equals("google")){
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
        }
    }
    static void onDestroy(){
        if(InappSelectCtrl.mMarketSel.equals("google")){
            mGoogleIapHelper.onDestroy();
        }
        else if(InappSelectCtrl.mMarketSel.equals("amazon")){
            mAmazonIapHelper.onDestroy();
        }
    }
}
