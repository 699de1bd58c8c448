/*
 * Task that compares a u_2 view with the activity's D and F fields using equals and calls n() or
 * p() for the match. Any other view does nothing.
 */
package com.applovin.adview;

import com.applovin.impl.adview.u_2;

class ViewActionRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;
    final u_2 view;
    
    ViewActionRunnable(final AppLovinInterstitialActivity activity, final u_2 view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void run() {
        // D is tested first, so a view equal to both only triggers n().
        if (this.view.equals(this.activity.D)) {
            this.activity.n();
            return;
        }
        if (this.view.equals(this.activity.F)) {
            this.activity.p();
        }
    }
}
