/*
 * Deferred task that, when run, reads g() from the ap timer and passes it, with the activity's M
 * and a true flag, to access$2200. CountdownEndRunnable passes false and h() instead.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class CountdownStartRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;
    final ap timer;
    
    CountdownStartRunnable(final AppLovinInterstitialActivity activity, final ap timer) {
        this.activity = activity;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        final long time = this.timer.g();
        AppLovinInterstitialActivity.access$2200(this.activity, this.activity.M, true, time);
    }
}
