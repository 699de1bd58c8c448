/* Stand-in for the Facebook SDK's share dialog. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public static final int REQUEST_CODE = 7002;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE, data -> new Sharer.Result());
    }

    /**
     * The content type is ignored here; the SDK checks it.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return FacebookSdk.isFacebookAppInstalled();
    }
}
