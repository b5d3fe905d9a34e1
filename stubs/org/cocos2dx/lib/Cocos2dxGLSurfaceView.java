/*
 * Stand-in for the engine's GL surface view: a plain focusable view that draws nothing. Its GL
 * thread is a HandlerThread named "GLThread"; queueEvent runs work there in order, as the engine's
 * renderer thread would. The engine's natives (declared in org.cocos2dx.* classes, e.g.
 * HTTopDialog.onNativeConfirmCallback) have no library behind them: a queued task that reaches one
 * ends in UnsatisfiedLinkError, which this thread records in the engine's log
 * (Cocos2dxHelper.getEngineCalls, "native <method>") instead of crashing; any other error is
 * thrown as usual. Touches reach the engine's log as "touch <action>" unless the edit box has
 * stopped them (setStopHandleTouchAndKeyEvents).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private final HandlerThread mGLThread = new HandlerThread("GLThread");
    private final Handler mGLHandler;
    private boolean mStopHandleTouchAndKeyEvents;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
    }

    public void queueEvent(final Runnable runnable) {
        mGLHandler.post(() -> {
            try {
                runnable.run();
            } catch (UnsatisfiedLinkError e) {
                if (!String.valueOf(e.getMessage()).contains("org.cocos2dx.")) throw e;
                Cocos2dxHelper.record("native " + e.getMessage());
            }
        });
    }

    public void setStopHandleTouchAndKeyEvents(boolean value) {
        mStopHandleTouchAndKeyEvents = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mStopHandleTouchAndKeyEvents) return false;
        Cocos2dxHelper.record("touch " + event.getActionMasked());
        return true;
    }

    void quit() {
        mGLThread.quitSafely();
    }
}
