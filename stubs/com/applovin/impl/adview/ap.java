/*
 * Stand-in for the ad SDK's countdown: g() is the time elapsed since it started and h() the time
 * left, each read from the clock when called.
 */
package com.applovin.impl.adview;

import android.os.SystemClock;

public class ap {
    private final long mStart = SystemClock.uptimeMillis();
    private final long mDuration;

    public ap(long durationMillis) {
        mDuration = durationMillis;
    }

    public long g() {
        return SystemClock.uptimeMillis() - mStart;
    }

    public long h() {
        return mDuration - g();
    }
}
