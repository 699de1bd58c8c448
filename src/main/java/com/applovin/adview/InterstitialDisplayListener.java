/*
 * Forwards AppLovin display events to AppLovinInterstitialActivity. A shown ad is stored in the
 * activity's g field and, unless the activity's i flag is set, passed to access$2700. A hidden ad
 * goes straight to access$2300.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinInterstitialActivity activity;
    
    InterstitialDisplayListener(final AppLovinInterstitialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void adDisplayed(final AppLovinAd appLovinAd) {
        // The cast throws ClassCastException for an ad that is not an AppLovinAdImpl.
        this.activity.g = (AppLovinAdImpl)appLovinAd;
        if (!this.activity.i) {
            AppLovinInterstitialActivity.access$2700(this.activity, appLovinAd);
        }
    }
    
    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        AppLovinInterstitialActivity.access$2300(this.activity, appLovinAd);
    }
}
