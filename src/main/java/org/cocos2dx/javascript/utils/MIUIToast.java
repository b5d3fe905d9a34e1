/*
 * Shows toast-style views by adding them straight to the WindowManager, with a static queue so
 * that toasts appear one at a time in the order show() was called. show() enqueues a toast and, if
 * no run is active, posts activeQueue on the shared Handler. activeQueue shows the head toast,
 * then after its duration posts that toast's hide, which removes the view and dequeues it, and
 * runs itself again for the next toast. mAtomicInteger records whether such a run is active.
 * Separate reflection helpers change fields of vendor classes around a caller's addView.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MIUIToast {
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so that
     * thread must have one; every show and hide runs there.
     */
    private static Handler mHandler = new Handler();
    private View mView;
    private long mDurationMillis;
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Shared by all instances. The head is the toast being shown or about to be shown, and it
     * leaves the queue only in handleHide.
     */
    private static BlockingQueue<MIUIToast> mQueue = new LinkedBlockingQueue<MIUIToast>();
    /**
     * 0 means no activeQueue run is pending. show() raises it to 1 before posting, and activeQueue
     * lowers it again when it finds the queue empty.
     */
    protected static AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private WindowManager.LayoutParams mParams;

    public MIUIToast(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        // The window is neither touchable nor focusable, so input goes to whatever lies beneath
        // it, and KEEP_SCREEN_ON holds the screen on while it is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * Relative gravity such as START is resolved into absolute left or right from the layout
     * direction. A FILL gravity on an axis equals that axis's mask, so the matching weight is set
     * to 1.
     */
    public MIUIToast setGravity(int gravity, int xOffset, int yOffset) {
        int displayGravity = gravity;
        if (Build.VERSION.SDK_INT >= 14) {
            displayGravity = Gravity.getAbsoluteGravity(gravity, mContext.getResources().getConfiguration().getLayoutDirection());
        }
        mParams.gravity = displayGravity;
        if ((displayGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.HORIZONTAL_GRAVITY_MASK) {
            mParams.horizontalWeight = 1.0f;
        }
        if ((displayGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.VERTICAL_GRAVITY_MASK) {
            mParams.verticalWeight = 1.0f;
        }
        mParams.y = yOffset;
        mParams.x = xOffset;
        return this;
    }

    /**
     * LENGTH_SHORT (0) becomes 2000 ms and LENGTH_LONG (1) becomes 3500 ms. Other non-negative
     * values count as milliseconds and negatives become 0, so a request for 1 ms yields 3500.
     */
    public MIUIToast setDuration(long duration) {
        if (duration < 0) {
            mDurationMillis = 0;
        } else if (duration == Toast.LENGTH_SHORT) {
            mDurationMillis = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            mDurationMillis = 2000 + 1500;
        } else {
            mDurationMillis = duration;
        }
        return this;
    }

    public MIUIToast setView(View view) {
        mView = view;
        return this;
    }

    public MIUIToast setMargin(float horizontalMargin, float verticalMargin) {
        mParams.horizontalMargin = horizontalMargin;
        mParams.verticalMargin = verticalMargin;
        return this;
    }

    /**
     * Reuses the system toast's default view and writes the text into its android.R.id.message
     * TextView. If no view is returned, mView keeps its previous value, possibly null, and
     * handleShow then adds nothing.
     */
    public MIUIToast setText(String text) {
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(android.R.id.message);
            textView.setText(text);
            setView(view);
        }
        return this;
    }

    public void show() {
        mQueue.offer(this);
        if (mAtomicInteger.get() == 0) {
            mAtomicInteger.incrementAndGet();
            // Only a show() that finds the queue idle posts mActivite; later calls just enqueue
            // and are reached when the running cycle posts itself again.
            mHandler.post(mActivite);
        }
    }

    /**
     * Acts only when this toast is at the head of the queue: the pending mActivite is dropped, the
     * hide runs next, and the queue restarts so the following toast appears at once. A toast
     * further back in the queue stays there.
     */
    public void cancel() {
        if (mAtomicInteger.get() == 0 && mQueue.isEmpty()) {
            return;
        }
        if (equals(mQueue.peek())) {
            mHandler.removeCallbacks(mActivite);
            mHandler.post(mHide);
            mHandler.post(mActivite);
        }
    }

    /**
     * Removing an attached view first keeps addView from being given a view that is already added.
     */
    private void handleShow() {
        if (mView != null) {
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            mWindowManager.addView(mView, mParams);
        }
    }

    /**
     * mView is cleared, so a toast that has been hidden shows nothing again until setView or
     * setText runs. It is dequeued only while it is still the head, so a late hide cannot remove a
     * different toast.
     */
    private void handleHide() {
        if (mView != null) {
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            mView = null;
        }
        if (equals(mQueue.peek())) {
            mQueue.poll();
        }
    }

    /**
     * One static instance serves every toast, so removeCallbacks in cancel drops any pending
     * activation.
     */
    private final static Runnable mActivite = new Runnable() {
        @Override
        public void run() {
            activeQueue();
        }
    };

    /**
     * With A (2000 ms) and B queued, A is shown at 0, then at 2000 A is hidden and B is shown, and
     * at 4000 the queue is empty and the counter returns to 0.
     */
    private static void activeQueue() {
        MIUIToast toast = mQueue.peek();
        if (toast == null) {
            mAtomicInteger.decrementAndGet();
        } else {
            mHandler.post(toast.mShow);
            // The hide is posted before the next mActivite with the same delay; messages due at
            // the same time run in posting order, so this toast is already dequeued when
            // activeQueue peeks.
            mHandler.postDelayed(toast.mHide, toast.mDurationMillis);
            mHandler.postDelayed(mActivite, toast.mDurationMillis);
        }
    }

    /**
     * Rounds to the nearest pixel: 64 dp at density 2.75 gives 64*2.75+0.5 = 176.5, which is cast
     * to 176.
     */
    private static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wraps addView on a window and params supplied by the caller. The miui.os.Build flag is true
     * only around the addView; if addView throws, the reset is skipped.
     */
    public void addViewToWindow(WindowManager wm, View view, WindowManager.LayoutParams params) {
        beforeAddToWindow(params);
        wm.addView(view, params);
        afterAddToWindow();
    }

    private void beforeAddToWindow(WindowManager.LayoutParams params) {
        setMiUI_International(true);
        setMeizuParams(params);
    }

    private void afterAddToWindow() {
        setMiUI_International(false);
    }

    /**
     * Writes the static boolean IS_INTERNATIONAL_BUILD of miui.os.Build by reflection; when the
     * class or field is absent, the exception is printed and nothing changes.
     */
    private void setMiUI_International(boolean value) {
        try {
            Class clazz = Class.forName("miui.os.Build");
            Field field = clazz.getDeclaredField("IS_INTERNATIONAL_BUILD");
            field.setAccessible(true);
            field.setBoolean(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an android.view.MeizuLayoutParams, sets its flags field, and stores it in the public
     * meizuParams field of params. Because that store comes last, any missing class or field
     * leaves params unchanged.
     */
    private void setMeizuParams(WindowManager.LayoutParams params) {
        try {
            Class clazz = Class.forName("android.view.MeizuLayoutParams");
            Field field = clazz.getDeclaredField("flags");
            field.setAccessible(true);
            Object meizuParam = clazz.newInstance();
            field.setInt(meizuParam, 64);
            Field paramField = params.getClass().getField("meizuParams");
            paramField.set(params, meizuParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setGravity replaces the constructor's default of CENTER_HORIZONTAL|BOTTOM with plain BOTTOM
     * and raises the toast 64 dp.
     */
    public static MIUIToast makeText(final Context context, final String text, final long duration) {
        return new MIUIToast(context)
                .setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, dip2px(context, 64));
    }
}
