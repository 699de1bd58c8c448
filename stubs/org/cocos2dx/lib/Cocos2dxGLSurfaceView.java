/*
 * Stand-in for Cocos2d-x's GL view: a plain view whose "GL thread" runs queued events on the main
 * looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    /**
     * Runs on the main thread, not a GL thread.
     */
    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }
}
