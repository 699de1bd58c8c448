/*
 * Robolectric tests of start-up and logging. Starting SlotForzen must install the Adjust
 * application in production mode, set JniBridgeCtrl's Facebook plugin, make the Cocos2d-x surface
 * view the content, and leave billing unsupported. A message to the buy-failure handler must then
 * show the buy_failed toast. MyLog must write only while debugging is on.
 */
package com.valtavik.slotforzen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.AdjustConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlotForzenTest {
    @Test
    public void startJoinsTheGamesParts() {
        SlotForzen activity = Robolectric.buildActivity(SlotForzen.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdjustApplication);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, AdjustApplication.AdjustEnvironment);
        assertFalse(AdjustApplication.isSandBox());
        assertNotNull(JniBridgeCtrl.mFBPlugin);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), shadowOf(activity).getContentView());
        // Without Play services the store helper is set up for Google with billing unsupported.
        assertFalse(InappSelectCtrl.isBillingSupported());

        SlotForzen.mBuyFailedHandler.sendEmptyMessage(0);
        // Runs the queued handler message so that the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLogWritesOnlyInDebugMode() {
        MyLog.setDebuggable(false);
        MyLog.d("MyLogTest", "hidden");
        assertFalse(MyLog.Debuggable());
        MyLog.setDebuggable(true);
        MyLog.d("MyLogTest", "shown");
        // A single entry under the tag means the message sent while debugging was off left no log.
        assertEquals(1, ShadowLog.getLogsForTag("MyLogTest").size());
        assertEquals("shown", ShadowLog.getLogsForTag("MyLogTest").get(0).msg);
    }
}
