/*
 * Stand-in for the Facebook SDK's dialogs: each shows by starting the Facebook screen for a
 * result, with its content as the Intent's extras.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> {
    private final Activity mActivity;
    private final int mRequestCode;
    private final CallbackManager.SuccessResult<RESULT> mResult;

    FacebookDialogBase(Activity activity, int requestCode, CallbackManager.SuccessResult<RESULT> result) {
        mActivity = activity;
        mRequestCode = requestCode;
        mResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(mRequestCode, callback, mResult);
    }

    public void show(CONTENT content) {
        show(mActivity, mRequestCode, content);
    }

    static void show(Activity activity, int requestCode, ShareContent content) {
        // Always starts one intent; the SDK picks between the Facebook app and a web dialog.
        activity.startActivityForResult(new Intent("com.facebook.DIALOG").putExtras(content.getParams()), requestCode);
    }
}
