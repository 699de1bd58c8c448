/*
 * Bridges the Cocos2d-x game to the Facebook SDK for login, link sharing, app invites and game
 * requests. The constructor builds one CallbackManager shared by the login manager and all three
 * dialogs. It also stores itself in sInstance, which the static entry points use to reach the
 * activity and run work on its UI thread. Share and invite go through a one-slot pending action:
 * performPublish stores the action and either runs it at once or starts a publish-permission
 * login, whose success runs it. Login outcomes are sent to native code on the GL thread through
 * runNativeCallback.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FacebookPlugin {
    private static final String TAG = "FacebookPlugin";
    /**
     * Application context, taken from the activity and used to initialise the SDK.
     */
    private static Context context;
    /**
     * Shared by login and every dialog; their callbacks fire only when onActivityResult forwards
     * activity results to it.
     */
    private static CallbackManager mCallbackManager;
    private static ShareDialog mShareDialog;
    private GameRequestDialog mRequestDialog;
    private static FacebookPlugin sInstance;
    private Activity mActivity;
    private static AppInviteDialog mInviteDialog;
    /**
     * Both canPresent flags are refreshed by canShow right before performPublish. FbShare and
     * FBInvite read them later to choose between showing the dialog and parking the action again.
     */
    private static boolean canPresentShareDialog = false;
    private static boolean canPresentInviteDialog = false;
    /**
     * Checked by hasPermission and requested by performPublish when the current token lacks it.
     */
    private static final String PERMISSION = "publish_actions";
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        FACEBOOK_SHARE,
        FACEBOOK_INVITE
    }
    /**
     * Holds at most one action; a new performPublish or a dialog that cannot be shown overwrites
     * whatever was waiting.
     */
    private static PendingAction mPendingAction = PendingAction.NONE;
    /**
     * Cached login flag, rewritten by isLogin, the login callbacks and FBLogout.
     */
    private static boolean mFacebookState = false;
    /**
     * ShareCaption and ShareUrl must be set before FbShare runs. It calls toString on both, and a
     * null value throws NullPointerException.
     */
    public static String ShareCaption;
    public static String ShareUrl;

    /**
     * Must run before any static entry point, since they all dereference sInstance.
     * FacebookSdk.sdkInitialize is called first so the SDK is ready before the CallbackManager and
     * dialogs are created.
     */
    public FacebookPlugin(Activity activity){
    	mActivity = activity;
        sInstance = this;
        context = activity.getApplicationContext();        
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
            new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.v("TAG", "===========onSuccess");
                // Running the pending action first means a share or invite that waited for a
                // publish login proceeds as soon as that login succeeds.
                handlePendingAction();
                mFacebookState = true;
                runNativeCallback(mFacebookState);
            }
            @Override
            public void onCancel() {
                // A cancelled publish login leaves the read session in place.
                mFacebookState = isLogin();
                runNativeCallback(mFacebookState);
            }
            @Override
            public void onError(FacebookException exception) {
                Log.v("FacebookPlugin", "onError  =    " + exception);
                mFacebookState = false;
                runNativeCallback(mFacebookState);
            }
        });

        mShareDialog = new ShareDialog(activity);
        mShareDialog.registerCallback(mCallbackManager, shareCallback);

        mInviteDialog = new AppInviteDialog(activity);
        mInviteDialog.registerCallback(mCallbackManager, inviteCallback);

        // Seeds the cached flag from any access token already saved.
        mFacebookState = isLogin();

        mRequestDialog = new GameRequestDialog(activity);
        // Add callback for RequestDialog
        mRequestDialog.registerCallback(mCallbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    // Only a successful game request is logged; cancel and error are ignored.
                    public void onSuccess(GameRequestDialog.Result result) {
                        String strResult = result.toString();
                        Log.i(TAG, "Game Request Result: " + strResult);
                    }
                    public void onCancel() {
                    }
                    public void onError(FacebookException error) {
                    }
                });
    }
    /**
     * Besides returning whether an access token exists, this overwrites mFacebookState, so calling
     * it resyncs the cache.
     */
    public boolean isLogin() {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	Log.i(TAG, "isLogin() :" + accessToken);
		mFacebookState = accessToken != null;
		return mFacebookState;
    }

    public void login(){
    	// Goes through sInstance, the most recently constructed plugin, and runs FBLogin on its
    	// activity's UI thread.
    	sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sInstance.FBLogin();
            	
            }
        });
    }

    public void FBLogin() {
    	// When not logged in, this requests read permissions and the outcome arrives in the login
    	// callback. When logged in, the same call starts the invite flow instead, so a second
    	// press invites friends.
    	if(!mFacebookState) {
    		LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
    	}
    	else
    	{
    		// When canShow is true, performPublish skips the token check and the invite is shown
    		// at once.
    		canPresentInviteDialog = AppInviteDialog.canShow();
            performPublish(PendingAction.FACEBOOK_INVITE, canPresentInviteDialog);
    	}
    };


    public static void logout(final int cbIndex){
    	// Posts FBLogout to the UI thread of the sInstance activity.
    	sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sInstance.FBLogout();
            }
        });
    }

    /**
     * Clears the token and the cached flag without calling runNativeCallback, so native code is
     * not told of the logout here.
     */
    public void FBLogout() {
    	Log.i(TAG, "Logout");
    	LoginManager.getInstance().logOut();
    	mFacebookState = false;
    }

    public void onClickFbShare() {
    	sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// canShow is checked on the UI thread just before publishing, so FbShare sees a
            	// fresh value.
            	canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
            	performPublish(PendingAction.FACEBOOK_SHARE, canPresentShareDialog);
            }
        });
    }

    /**
     * Builds the link content each time from the current ShareCaption and ShareUrl. When the
     * dialog cannot be shown it only stores FACEBOOK_SHARE, leaving it for the next successful
     * login to retry.
     */
    public void FbShare() {
    	ShareLinkContent content = new ShareLinkContent.Builder()
        	.setContentTitle("Slot Casino")
        	.setContentDescription(ShareCaption.toString())
        	.setContentUrl(Uri.parse("https://applink.example/app"))
        	.setImageUrl(Uri.parse(ShareUrl.toString()))
        	.build();
    	if (canPresentShareDialog) {
    	    mShareDialog.show(content);
    	} else {
    	    mPendingAction = PendingAction.FACEBOOK_SHARE;
    	}
    }

    /**
     * Returns false both when there is no token and when the token lacks the permission.
     */
    private boolean hasPermission(final String strPermission){
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	return accessToken != null && accessToken.getPermissions().contains(strPermission);
    }

    /**
     * Stores the action, then runs it at once when allowNoToken is true or the current token
     * already has publish_actions. Otherwise it requests publish_actions and lets onSuccess run
     * it. Example: a share with canShow false and no permission logs in, onSuccess calls FbShare,
     * which finds canPresentShareDialog still false and stores FACEBOOK_SHARE again.
     */
    private void performPublish(final PendingAction action, final boolean allowNoToken){
    	mPendingAction = action;
    	if (allowNoToken) {
        	handlePendingAction();
        }
        else {
	    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    	if(accessToken != null && hasPermission(PERMISSION)) {
	        	handlePendingAction();
	        }
	        else {
	        	LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION));
	        }
        }
    }

    private void handlePendingAction() {
    	// Clearing the slot before dispatch lets FbShare or FBInvite store a new pending action
    	// without it being wiped, and it makes a repeated call do nothing.
    	PendingAction previouslyPendingAction = mPendingAction;
       	mPendingAction = PendingAction.NONE;
       	switch (previouslyPendingAction) {
       		case NONE:
       		   break;
       		// POST_PHOTO, like NONE, only clears the slot.
       		case POST_PHOTO:
       		   break;
       		case FACEBOOK_SHARE:
       			FbShare();
       		   break;
       		case FACEBOOK_INVITE:
       			// FBInvite builds its content from fixed link and image URLs, so the null
       			// arguments have no effect.
       			FBInvite(null, null);
       			break;
       	}
    }

    /**
     * Shows a game request with a fixed message on the UI thread through sInstance's dialog.
     * Results go to the callback registered in the constructor.
     */
    public static void gameRequests(int cbIndex){
    	sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		GameRequestContent content = new GameRequestContent.Builder()
        	       .setMessage("This is Request Message")
        	       .build();
        		sInstance.mRequestDialog.show(content);
            }
        });
    }

    public void FBInvite(String strAppLinkUrl, String strImagUrl) {
    	String sAppLinkUrl = "https://applink.example/app";

    	String sImagUrl = "http://203.0.113.10/SlotNewRes/SlotFrozen/fbinvite/fb_invite.jpg";
    	Log.v("FacebookPlugin", "==========strImagUrl   === " + sImagUrl);
		AppInviteContent content = new AppInviteContent.Builder()
		        .setApplinkUrl(sAppLinkUrl)
		        .setPreviewImageUrl(sImagUrl)
		        .build();
		// Mirrors FbShare: without a showable dialog, the invite is parked as FACEBOOK_INVITE for
		// the next login success.
		if (canPresentInviteDialog) {
			AppInviteDialog.show(sInstance.mActivity, content);
		} else {
		    mPendingAction = PendingAction.FACEBOOK_INVITE;
		}
    }
    /**
     * Share and invite results are only logged; nothing is reported to native code.
     */
    private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("ShareFacebook", "Canceled");
        }
        @Override
        public void onError(FacebookException error) {
            Log.d("ShareFacebook", String.format("Error: %s", error.toString()));
        }
        @Override
        public void onSuccess(Sharer.Result result) {
			Log.d("ShareFacebook", "Success!");

        }
    };
    private static FacebookCallback<AppInviteDialog.Result> inviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
        @Override
        public void onCancel() {
            Log.d("InviteFacebook", "Canceled");
        }
        @Override
        public void onError(FacebookException error) {
            Log.d("InviteFacebook", String.format("Error: %s", error.toString()));
        }
        @Override
        public void onSuccess(AppInviteDialog.Result result) {
			Log.d("InviteFacebook", "Success!");
        }
    };

    /**
     * Queues the status on the Cocos2d-x GL thread so JniBridgeCtrl.facebookLoginStatus runs
     * there. The two branches differ only in the value passed.
     */
    public static void runNativeCallback(boolean bFacebookState) {
    	if(bFacebookState) {
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                	JniBridgeCtrl.facebookLoginStatus(true);
                }
            });
    	}
    	else {
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                	JniBridgeCtrl.facebookLoginStatus(false);
                }
            });
    	}
    }

    /**
     * The activity must forward its onActivityResult here, or login and dialog callbacks never
     * fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
