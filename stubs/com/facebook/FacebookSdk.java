/*
 * Stand-in for the Facebook SDK: it keeps the context, and its dialogs show only where the
 * Facebook app is installed.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context;
    }

    public static boolean isFacebookAppInstalled() {
        try {
            sContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
