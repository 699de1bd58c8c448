/* Stand-in for the Facebook SDK's app invite dialog. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final int REQUEST_CODE = 7003;

    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        // Ignores the reply; the SDK's Result wraps its data Bundle.
        super(activity, REQUEST_CODE, data -> new Result());
    }

    public static boolean canShow() {
        return FacebookSdk.isFacebookAppInstalled();
    }

    public static void show(Activity activity, AppInviteContent content) {
        show(activity, REQUEST_CODE, content);
    }
}
