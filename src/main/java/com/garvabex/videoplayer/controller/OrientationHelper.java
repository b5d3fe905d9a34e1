/*
 * Throttles the platform's orientation sensor callbacks and forwards at most one angle every 300
 * ms to a single optional listener. Its only state is that listener and the time of the last
 * accepted event.
 */
package com.garvabex.videoplayer.controller;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    private OnOrientationChangeListener mOnOrientationChangeListener;

    private long mLastTime;


    OrientationHelper(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        long time = System.currentTimeMillis();
        // Events that arrive within 300 ms of the last accepted one are dropped. For example, if
        // 1000 is accepted, 1200 is dropped and 1300 passes.
        if (time - mLastTime < 300) {
            return;
        }
        if (mOnOrientationChangeListener != null) {
            mOnOrientationChangeListener.onOrientationChanged(orientation);
        }
        mLastTime = time;
    }

    /**
     * 设置方向改变接口
     */
    void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.mOnOrientationChangeListener = listener;
    }

    /**
     * 方向改变监听接口
     */
    public interface OnOrientationChangeListener {
        /**
         * 方向改变
         */
        void onOrientationChanged(int screenOrientation);
    }


}
