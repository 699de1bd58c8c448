package com.valtavik.slotforzen;

import android.content.Context;
import android.os.Message;
import android.util.Log;

/**
 * Bridge between the native game code and Java; the static methods here are called through JNI and the native methods
 * report results back.
 **/
public class JniBridgeCtrl {
	private static String TAG = "JniBridgeCtrl";
	private static Context mContext;

	public static native void BuyStatus(boolean result);
	public static native void displayRewardVideoComplete(boolean result);

	public static native void facebookInviteStatus(boolean result);

	public static native void facebookLoginStatus(boolean result);

	public static native String getAdmobBannerId();

	public static native String getAdmobInterId();

	public static native String getBase64EncodedPublicKey();
	public static native int getTime2CoinFull();  // 补充满金币的间隔时间

	protected static FacebookPlugin mFBPlugin = null;

	/**
	 * mFBPlugin has to be assigned before native code calls this or jniGetFacebookStatus, because
	 * both dereference it directly.
	 */
	static void jniFbLoginOrInvite() {
		Log.v(TAG, "============" + FacebookPlugin.ShareUrl);
		mFBPlugin.login();
	}

	static boolean jniGetFacebookStatus() {
		return mFBPlugin.isLogin();
	}

	/*
	 * Requests the purchase of the given product through InappSelectCtrl. When billing is not supported, the failure is
	 * reported back right away.
	 */
	static void jniBuyItem(String strBuyItem) {
		MyLog.d(TAG, "===========buyItem is called from java with productId: " + strBuyItem);
		if (InappSelectCtrl.isBillingSupported()) {
			InappSelectCtrl.requestPurchase(strBuyItem);
		} else {
			// Without billing, native code hears of the failure at once on the calling thread. An
			// empty message on mBuyFailedHandler tells the Java side.
			BuyStatus(false);
			Message msg = SlotForzen.mBuyFailedHandler.obtainMessage();
			SlotForzen.mBuyFailedHandler.sendMessage(msg);
		}
	}

	static void jniFbShare(String url, String caption) {
		// These are static fields, so each call overwrites the previous url and caption.
		FacebookPlugin.ShareUrl = url;
		FacebookPlugin.ShareCaption = caption;
		mFBPlugin.onClickFbShare();
	}
}
