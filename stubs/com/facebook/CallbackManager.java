/*
 * Stand-in for the Facebook SDK's callback manager. The result of each Facebook screen calls the
 * callback registered for its request code: OK is a success, canceled is onCancel, any other
 * result is onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
    /** Makes the success value from the OK result's data. */
    public interface SuccessResult<RESULT> {
        RESULT fromResult(Intent data);
    }

    private final Map<Integer, Entry<?>> mCallbacks = new HashMap<Integer, Entry<?>>();

    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, SuccessResult<RESULT> success) {
        mCallbacks.put(requestCode, new Entry<RESULT>(callback, success));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Entry<?> entry = mCallbacks.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.deliver(resultCode, data);
        return true;
    }

    private static final class Entry<RESULT> {
        private final FacebookCallback<RESULT> mCallback;
        private final SuccessResult<RESULT> mSuccess;

        Entry(FacebookCallback<RESULT> callback, SuccessResult<RESULT> success) {
            mCallback = callback;
            mSuccess = success;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                mCallback.onSuccess(mSuccess.fromResult(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallback.onCancel();
            } else {
                mCallback.onError(new FacebookException("The Facebook screen failed with result " + resultCode));
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
