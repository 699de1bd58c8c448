/*
 * Robolectric tests that run the interstitial activity's runnables and display listener. Each
 * compares the messages logged under the activity's TAG with the expected ones.
 */
package com.applovin.adview;

import static org.junit.Assert.*;

import com.applovin.impl.adview.ap;
import com.applovin.impl.adview.u_2;
import com.applovin.impl.sdk.AppLovinAdImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRunnablesTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a freshly set-up activity.
     */
    private final AppLovinInterstitialActivity mActivity =
            Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup().get();

    private List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppLovinInterstitialActivity.TAG)) {
            calls.add(item.msg);
        }
        // Clearing the log after reading makes each call return only the messages logged since the
        // previous one.
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void countdownsPassTheTimerAsItIsWhenTheyRun() {
        ap timer = new ap(5000);
        Runnable start = new CountdownStartRunnable(mActivity, timer);
        Runnable end = new CountdownEndRunnable(mActivity, timer);
        // With the clock moved 1500 ms, the expected messages carry 1500 and 3500, which add up to
        // the 5000 given to the timer.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        start.run();
        end.run();
        assertEquals(List.of("countdown true true 1500", "countdown true false 3500"), calls());
    }

    @Test
    public void displayIsForwardedOnlyWhileTheFlagIsClear() {
        AppLovinAdImpl first = new AppLovinAdImpl();
        AppLovinAdImpl second = new AppLovinAdImpl();
        InterstitialDisplayListener listener = new InterstitialDisplayListener(mActivity);
        listener.adDisplayed(first);
        mActivity.i = true;
        // Once field i is set, this display is not logged, yet field g still ends up holding the
        // ad.
        listener.adDisplayed(second);
        assertSame(second, mActivity.g);
        listener.adHidden(second);
        assertEquals(List.of("displayed " + first, "hidden " + second), calls());
    }

    @Test
    public void eventsAndViewActionsReachTheScreen() {
        UUID uuid = UUID.randomUUID();
        new InterstitialEventRunnable(mActivity, 7, uuid).run();
        new ViewActionRunnable(mActivity, mActivity.D).run();
        new ViewActionRunnable(mActivity, mActivity.F).run();
        // A fresh u_2 logs nothing, so only two view-action messages are expected.
        new ViewActionRunnable(mActivity, new u_2(mActivity)).run();
        assertEquals(List.of("event 7 " + uuid, "n", "p"), calls());
    }
}
