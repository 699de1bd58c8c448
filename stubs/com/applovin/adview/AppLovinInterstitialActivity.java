/*
 * Stand-in for the ad SDK's interstitial screen: its views, its ad and flag, and the members the
 * runnables call, each of which logs what it received.
 */
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.applovin.impl.adview.u_2;
import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity {
    static final String TAG = "AppLovinInterstitialActivity";
    u_2 D;
    u_2 F;
    u_2 M;
    AppLovinAdImpl g;
    boolean i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        D = new u_2(this);
        F = new u_2(this);
        M = new u_2(this);
    }

    void n() {
        Log.i(TAG, "n");
    }

    void p() {
        Log.i(TAG, "p");
    }

    static void access$2100(AppLovinInterstitialActivity activity, int code, UUID uuid) {
        Log.i(TAG, "event " + code + " " + uuid);
    }

    static void access$2200(AppLovinInterstitialActivity activity, u_2 view, boolean start, long time) {
        Log.i(TAG, "countdown " + (view == activity.M) + " " + start + " " + time);
    }

    static void access$2300(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        Log.i(TAG, "hidden " + ad);
    }

    static void access$2700(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        Log.i(TAG, "displayed " + ad);
    }
}
