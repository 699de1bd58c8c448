package com.valtavik.slotforzen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs in it, and it joins the store, Facebook and the local
 * notifications to the activity's lifecycle.
 */
public class SlotForzen extends Cocos2dxActivity {
    /**
     * Follows the build type: true in debug builds, false in release builds.
     */
    public static boolean DEBUG_MODE = BuildConfig.DEBUG;
    // Tells the player that a purchase failed; the store helpers send it an empty message.
    public static Handler mBuyFailedHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tied to the main looper, so the toast shows on the UI thread whichever thread sends the
        // message. Each onCreate replaces the handler with one bound to the new activity.
        mBuyFailedHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(SlotForzen.this, R.string.buy_failed, Toast.LENGTH_LONG).show();
            }
        };
        LocalNotification.onCreate(this);
        // The name picks the store helper. This activity always starts with "google".
        InappSelectCtrl.initIapController(this, this, "google");
        JniBridgeCtrl.mFBPlugin = new FacebookPlugin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InappSelectCtrl.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InappSelectCtrl.onResume();
        // Pending notifications are dropped while the game is in front and scheduled again on
        // pause.
        LocalNotification.unScheduleNotification(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalNotification.scheduleNotificationToLogicMan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that no store claims reach the superclass.
        if (!InappSelectCtrl.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Facebook's login and dialogs hear every result, whichever store claimed it.
        JniBridgeCtrl.mFBPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The store is released while the activity is still alive, before the superclass tears it
        // down.
        InappSelectCtrl.onDestroy();
        super.onDestroy();
    }
}
