/*
 * Deferred task that, when run, reads h() from the ap timer and passes it, with the activity's M
 * and a false flag, to access$2200. CountdownStartRunnable passes true instead.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class CountdownEndRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;
    final ap timer;
    
    CountdownEndRunnable(final AppLovinInterstitialActivity activity, final ap timer) {
        this.activity = activity;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        final long time = this.timer.h();
        AppLovinInterstitialActivity.access$2200(this.activity, this.activity.M, false, time);
    }
}
