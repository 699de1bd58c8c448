/*
 * Stand-in for the Facebook SDK's share content: the content's fields, as the extras of the Intent
 * that starts the Facebook screen.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    private final Bundle mParams;

    ShareContent(Bundle params) {
        mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }
}
