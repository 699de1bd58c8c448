/* Stand-in for the Facebook SDK's game request dialog. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;

public final class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 7004;

    public static final class Result {
    }

    public GameRequestDialog(Activity activity) {
        // Ignores the reply, unlike the SDK's Result.
        super(activity, REQUEST_CODE, data -> new Result());
    }
}
