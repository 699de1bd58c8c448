/*
 * Stand-in for the Facebook SDK's login. A login starts the Facebook screen for a result, with the
 * permissions asked; an OK result makes the current token, with those permissions. logOut clears
 * the token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 7001;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager sInstance = new LoginManager();
    // The permissions of the login in progress
    private Collection<String> mPermissions;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
            AccessToken.setCurrentAccessToken(new AccessToken(mPermissions));
            return new LoginResult(AccessToken.getCurrentAccessToken());
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        // Clears only the token here; the Facebook SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        mPermissions = permissions;
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
    }
}
