/* Stand-in for one of the ad SDK's interstitial views: a plain view. */
package com.applovin.impl.adview;

import android.content.Context;
import android.view.View;

public class u_2 extends View {
    public u_2(Context context) {
        super(context);
    }
}
