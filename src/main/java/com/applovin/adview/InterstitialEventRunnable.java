/*
 * Defers a call to access$2100 on AppLovinInterstitialActivity. The int code and UUID are captured
 * at construction and passed unchanged whenever the task runs.
 */
package com.applovin.adview;

import java.util.UUID;

class InterstitialEventRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;
    final int code;
    final UUID uuid;
    
    InterstitialEventRunnable(final AppLovinInterstitialActivity activity, final int code, final UUID uuid) {
        this.activity = activity;
        this.code = code;
        this.uuid = uuid;
    }
    
    @Override
    public void run() {
        AppLovinInterstitialActivity.access$2100(this.activity, this.code, this.uuid);
    }
}
