/*
 * Turns raw sensor angles into three screen states and reports only changes to a listener.
 * startWatch builds one OrientationEventListener on first use and enables it, and stopWatch
 * disables it; the same instance is reused across cycles. Each reading goes to changeOrientation,
 * which maps it to a state, drops repeats, updates mLastOrientation and then calls the matching
 * listener method.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 重力感应监听：设备转到竖屏、正向横屏、反向横屏时各通知一次
 */
public class OrientationWatchDog {

    private static final int PORT = 0;
    private static final int LAND_FORWARD = 1;
    private static final int LAND_REVERSE = 2;

    private final Context mContext;
    private OrientationEventListener mOrientationEventListener;
    private OnOrientationListener mOnOrientationListener;
    //上一次的方向
    private int mLastOrientation = PORT;

    public OrientationWatchDog(Context context) {
        // Keeps the application context so the sensor listener does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 开始监听
     */
    public void startWatch() {
        // Built only once; later calls just re-enable it, and mLastOrientation carries over across
        // stop and start.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    changeOrientation(orientation);
                }
            };
        }
        mOrientationEventListener.enable();
    }

    /**
     * 停止监听
     */
    public void stopWatch() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    private void changeOrientation(int orientation) {
        // Skips readings taken while the device lies flat and no angle is known.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int current;
        // Bands with gaps: 340 gives portrait, 270 forward landscape, 90 reverse landscape, while
        // 45 or 200 fall between bands and return without change, so a tilt near a boundary does
        // not flip back and forth.
        if (orientation <= 30 || orientation >= 330) {
            current = PORT;
        } else if (orientation >= 240 && orientation <= 300) {
            //右侧朝上
            current = LAND_FORWARD;
        } else if (orientation >= 60 && orientation <= 120) {
            //左侧朝上
            current = LAND_REVERSE;
        } else {
            return;
        }
        if (current == mLastOrientation) {
            return;
        }
        // Read before mLastOrientation is overwritten; it is false when going straight from one
        // landscape to the other.
        boolean fromPort = mLastOrientation == PORT;
        // Updated even with no listener set, so a listener attached later is compared against the
        // real last state.
        mLastOrientation = current;
        if (mOnOrientationListener == null) {
            return;
        }
        if (current == PORT) {
            // Always true here, because current differs from the last state, which must have been
            // a landscape one.
            mOnOrientationListener.changedToPortrait(true);
        } else if (current == LAND_FORWARD) {
            mOnOrientationListener.changedToLandForwardScape(fromPort);
        } else {
            mOnOrientationListener.changedToLandReverseScape(fromPort);
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        /**
         * 转为正向横屏
         * @param fromPort 是否从竖屏转来
         */
        void changedToLandForwardScape(boolean fromPort);

        /**
         * 转为反向横屏
         * @param fromPort 是否从竖屏转来
         */
        void changedToLandReverseScape(boolean fromPort);

        /**
         * 转为竖屏
         * @param fromLand 是否从横屏转来
         */
        void changedToPortrait(boolean fromLand);
    }
}
