/*
 * A horizontal seek bar view that draws a track drawable, marker points placed at given progress
 * values, and a draggable thumb. Every progress value is clamped to the range from min to max and
 * turned into a 0..1 fraction by getScale. That fraction sets the drawable level of the track
 * layers and the pixel positions of the thumb and points. Touches enter through onTouchEvent: a
 * tap on a point reports that point's index, while a press or a drag past the touch slop maps x to
 * progress and notifies OnSeekBarChangeListener. onMeasure sizes the view, onSizeChanged lays out
 * all drawable bounds in padding-relative coordinates, and onDraw translates by the padding before
 * drawing. Progress and secondary progress are saved and restored through SavedState.
 */
package com.garvabex.player.extend.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garvabex.player.extend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HTSeekBar extends View {
    /**
     * Upper bound of the drawable level range. A 0..1 scale is multiplied by it, so progress 25 in
     * 0..100 gives level 2500.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * Track drawable. When it is a LayerDrawable, the layers with ids android.R.id.progress and
     * android.R.id.secondaryProgress each get their own level in refreshProgress.
     */
    private Drawable mProgressDrawable;
    // 当前进度
    private int mProgress;
    // 最大进度
    private int mMax;
    // 第二进度
    private int mSecondaryProgress;
    // 最小进度
    private int mMin;
    // 是否可以拖动
    boolean mIsUserSeekable = true;
    // 是否正在拖动
    private boolean mIsDragging;
    // 触摸滑动
    private int mScaledTouchSlop;
    // 在拖动控件时检查的事件点的x坐标，以查看用户是否实际拖动
    private float mTouchDownX;

    // 当前控件宽高
    int mMinWidth;
    /**
     * onMeasure clamps the track's intrinsic width and height between these limits.
     * setProgressDrawable raises mMaxHeight to the drawable's minimum height.
     */
    int mMaxWidth;
    int mMinHeight;
    int mMaxHeight;

    /**
     * Its bounds are kept in content coordinates, and drawThumb shifts it left by mThumbOffset.
     */
    private Drawable mThumbDrawable;
    /**
     * Set to half the intrinsic width whenever a thumb is assigned, and replaceable through
     * setThumbOffset. It widens the travel range in updateThumbPos and shifts the drawing in
     * drawThumb.
     */
    private int mThumbOffset;
    /**
     * setMin and setMax clamp against each other and refresh only after the other has been set
     * once. Before that, the value is stored as given.
     */
    private boolean mMaxInitialized;
    private boolean mMinInitialized;

    /**
     * Spacing in pixels, added twice to the measured height when points exist.
     */
    private int pointMargin;
    /**
     * Per-point drawable copies with their bounds, index-aligned with mPointList. updatePointPos
     * fills it lazily, and existing entries keep their vertical bounds on later repositioning.
     */
    private List<Drawable> mPointDrawableList;
    /**
     * Fallback drawable for points whose bean carries no drawable of its own.
     */
    private Drawable mPointDrawable;
    private List<VideoPointBean> mPointList;
    /**
     * Controls whether setPointList clears the cached point drawables. It is false before the
     * first list and after any empty list.
     */
    private boolean mPointInitialized;

    private OnSeekBarChangeListener onSeekBarChangeListener;
    private OnSeekBarPointClickListener onSeekBarPointClickListener;

    /**
     * Added to the progress computed from x, but only when the touch lies inside the padded track.
     */
    float mTouchProgressOffset;

    /**
     * Rects supplied by the caller. When a thumb exists, they are merged with the thumb rect.
     */
    private List<Rect> mUserGestureExclusionRects = Collections.emptyList();
    /**
     * Reused for each rebuild so no new list or rect is allocated per layout.
     */
    private final List<Rect> mGestureExclusionRects = new ArrayList<>();
    private final Rect mThumbRect = new Rect();

    /**
     * Last value seen by onVisibilityAggregated. The track drawable is toggled only when this
     * changes.
     */
    private boolean mAggregatedIsVisible;

    /**
     * Written by isClickPoint as a side effect and read on ACTION_UP to report the tapped point.
     */
    private int clickPointIndex;

    // 进度条拖动监听
    public interface OnSeekBarChangeListener {
        /**
         * Fired by refreshProgress for the primary progress whenever it runs, including refreshes
         * from setMin, setMax and setProgressDrawable. fromUser is true only for touch-driven
         * changes.
         */
        void onProgressChanged(HTSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Called when a drag starts and also for a plain tap, which is treated as a complete drag.
         */
        void onStartTrackingTouch(HTSeekBar seekBar);

        /**
         * Called on drag end, on cancel while dragging, and after a tap.
         */
        void onStopTrackingTouch(HTSeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        onSeekBarChangeListener = l;
    }

    // 进度条点击监听
    public interface OnSeekBarPointClickListener {
        /**
         * index is the position in the list last passed to setPointList.
         */
        void onSeekBarPointClick(int index);
    }

    /**
     * Point hit testing depends on this listener: with no listener, isClickPoint always returns
     * false and every tap seeks.
     */
    public void setOnSeekBarPointClickListener(OnSeekBarPointClickListener l) {
        onSeekBarPointClickListener = l;
    }

    public HTSeekBar(Context context) {
        this(context, null);
    }

    public HTSeekBar(Context context, AttributeSet attrs) {
        // Uses R.attr.HTSeekBarStyle as the default style attribute.
        this(context, attrs, R.attr.HTSeekBarStyle);
    }

    public HTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs, defStyleAttr, 0);
    }

    public HTSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributeSet(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Defaults must be set first, because attribute reads fall back to them and
        // setProgressDrawable reads mMaxHeight.
        initProgressBar();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HTSeekBar, defStyleAttr,
                defStyleRes);
        final Drawable progressDrawable = a.getDrawable(R.styleable.HTSeekBar_ht_progressDrawable);
        if (progressDrawable == null) {
            // Without a ht_progressDrawable attribute, the bundled default selector becomes the
            // track.
            Drawable tmpDrawable = context.getResources().getDrawable(R.drawable.default_selector_seek_bar);
            setProgressDrawable(tmpDrawable);
        } else {
            setProgressDrawable(progressDrawable);
        }

        Drawable thumbDrawable = a.getDrawable(R.styleable.HTSeekBar_ht_thumbDrawable);
        if (thumbDrawable != null) {
            setThumbDrawable(thumbDrawable);
        }

        Drawable pointDrawable = a.getDrawable(R.styleable.HTSeekBar_ht_pointDrawable);
        if (pointDrawable != null) {
            setPointDrawable(pointDrawable);
        }

        // 更新画图位置
        updateDrawableBounds(getWidth(), getHeight());
        // 请求绘制
        updateDrawableState();

        // Absent attributes keep the current values. A mMaxHeight raised by setProgressDrawable
        // therefore survives unless ht_maxHeight overrides it.
        mMinWidth = a.getDimensionPixelSize(R.styleable.HTSeekBar_ht_minWidth, mMinWidth);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.HTSeekBar_ht_maxWidth, mMaxWidth);
        mMinHeight = a.getDimensionPixelSize(R.styleable.HTSeekBar_ht_minHeight, mMinHeight);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.HTSeekBar_ht_maxHeight, mMaxHeight);

        // setMin runs first and stores its value raw; setMax then clamps against it. Attributes
        // min 10 and max 5 give a max of 10.
        setMin(a.getInt(R.styleable.HTSeekBar_ht_min, mMin));
        setMax(a.getInt(R.styleable.HTSeekBar_ht_max, mMax));
        // setProgress clamps to the range and does nothing when the value equals the current one.
        setProgress(a.getInt(R.styleable.HTSeekBar_ht_progress, mProgress));
        setSecondaryProgress(
                a.getInt(R.styleable.HTSeekBar_ht_secondaryProgress, mSecondaryProgress));

        // The default is the offset computed by setThumbDrawable (half the thumb width), or 0 when
        // there is no thumb.
        setThumbOffset(a.getDimensionPixelOffset(R.styleable.HTSeekBar_ht_thumbOffset, getThumbOffset()));

        a.recycle();

        // Distance in pixels that a touch must move in ACTION_MOVE before a deferred drag starts.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 初始化各项值
    private void initProgressBar() {
        mMin = 0;
        mMax = 100;
        mProgress = 0;
        mSecondaryProgress = 0;

        // These sizes are raw pixels, not density-scaled.
        mMinWidth = 24;
        mMaxWidth = 48;
        mMinHeight = 2;
        mMaxHeight = 48;
        pointMargin = 2;

        mPointList = new ArrayList<>();
        mPointDrawableList = new ArrayList<>();
    }

    // 设置 进度📊drawable
    public void setProgressDrawable(Drawable d) {
        if (mProgressDrawable == d) {
            return;
        }
        // The old drawable is detached so it no longer invalidates or schedules on this view.
        if (mProgressDrawable != null) {
            mProgressDrawable.setCallback(null);
            unscheduleDrawable(mProgressDrawable);
        }
        mProgressDrawable = d;
        if (d != null) {
            d.setCallback(this);
            if (d.isStateful()) {
                d.setState(getDrawableState());
            }
            // Growing mMaxHeight keeps onMeasure from clipping the new drawable below its minimum
            // height.
            final int drawableHeight = d.getMinimumHeight();
            if (mMaxHeight < drawableHeight) {
                mMaxHeight = drawableHeight;
                requestLayout();
            }
        }
        invalidate();

        // Reapplies current levels to the new drawable. This also fires onProgressChanged with
        // fromUser false.
        refreshProgress(android.R.id.progress, mProgress, false, false);
        refreshProgress(android.R.id.secondaryProgress, mSecondaryProgress, false, false);
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    // 设置 thumb提供绘制
    public void setThumbDrawable(Drawable thumb) {
        if (mThumbDrawable == thumb) {
            return;
        }

        final Drawable oldThumb = mThumbDrawable;

        // Remove callback for the old drawable
        if (mThumbDrawable != null) {
            mThumbDrawable.setCallback(null);
            // Clean up the current mThumbDrawable drawable from mThumbData which
            // will make sure to free surfaces created from the mThumbDrawable
            // so the old content is not just hanging around
            unscheduleDrawable(mThumbDrawable);
        }

        mThumbDrawable = thumb;
        if (thumb != null) {
            thumb.setCallback(this);
            if (thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }

            // Resets any earlier setThumbOffset. For example, a 40 px wide thumb gives an offset
            // of 20.
            mThumbOffset = thumb.getIntrinsicWidth() / 2;

            // Relayout is needed only when the size differs from the previous thumb, or when there
            // was none.
            if (oldThumb == null
                    || thumb.getIntrinsicWidth() != oldThumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != oldThumb.getIntrinsicHeight()) {
                requestLayout();
            }
        } else {
            // The removed thumb no longer counts in the measured height.
            requestLayout();
        }
        invalidate();
    }

    public Drawable getThumbDrawable() {
        return mThumbDrawable;
    }

    public void setPointDrawable(Drawable drawable) {
        if (mPointDrawable == drawable) {
            return;
        }

        final Drawable oldPoint = mPointDrawable;

        if (mPointDrawable != null) {
            mPointDrawable.setCallback(null);
            unscheduleDrawable(mPointDrawable);
        }
        mPointDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }

            if (oldPoint == null
                    || drawable.getIntrinsicWidth() != oldPoint.getIntrinsicWidth()
                    || drawable.getIntrinsicHeight() != oldPoint.getIntrinsicHeight()
            ) {
                // This drawable affects the measured height only while points exist, so an empty
                // list needs no relayout.
                if (mPointList.size() > 0) {
                    requestLayout();
                }
            }
        }
        invalidate();
    }

    public Drawable getPointDrawable() {
        return mPointDrawable;
    }

    // 最小值
    public void setMin(int min) {
        if (mMaxInitialized) {
            if (min > mMax) {
                min = mMax;
            }
        }
        mMinInitialized = true;
        // Refresh runs only once max is known and the value actually changed. Progress is raised
        // to the new min, and points are moved horizontally to the new scale.
        if (mMaxInitialized && min != mMin) {
            mMin = min;
            invalidate();

            if (mProgress < min) {
                mProgress = min;
            }
            refreshProgress(android.R.id.progress, mProgress, false, true);
            updatePointPos(getWidth(), 0);
        } else {
            mMin = min;
        }
    }

    public int getMin() {
        return mMin;
    }

    // 最大
    public void setMax(int max) {
        if (mMinInitialized) {
            if (max < mMin) {
                max = mMin;
            }
        }
        mMaxInitialized = true;
        // Mirrors setMin. Lowering max from 100 to 50 with progress 80 sets progress to 50 and
        // notifies the listener.
        if (mMinInitialized && max != mMax) {
            mMax = max;
            invalidate();

            if (mProgress > max) {
                mProgress = max;
            }
            refreshProgress(android.R.id.progress, mProgress, false, true);
            updatePointPos(getWidth(), 0);
        } else {
            mMax = max;
        }
    }

    public int getMax() {
        return mMax;
    }

    // 当前数值
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // With range 0..100, 150 becomes 100. If progress is already 100, nothing is refreshed and
        // no callback fires.
        final int clampedProgress = Math.min(Math.max(progress, mMin), mMax);
        if (clampedProgress == mProgress) {
            return;
        }
        mProgress = clampedProgress;
        refreshProgress(android.R.id.progress, mProgress, fromUser, true);
    }

    public int getProgress() {
        return mProgress;
    }

    // 第二进度--- 播放器缓存进度
    public void setSecondaryProgress(int secondaryProgress) {
        // Clamped like primary progress. Only the secondary layer is refreshed, and the listener
        // is not called for it.
        if (secondaryProgress < mMin) {
            secondaryProgress = mMin;
        }
        if (secondaryProgress > mMax) {
            secondaryProgress = mMax;
        }
        if (secondaryProgress == mSecondaryProgress) {
            return;
        }
        mSecondaryProgress = secondaryProgress;
        refreshProgress(android.R.id.secondaryProgress, mSecondaryProgress, false, true);
    }

    public int getSecondaryProgress() {
        return mSecondaryProgress;
    }

    // thumbDrawable 偏移量
    public int getThumbOffset() {
        return mThumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        // Bounds are not recomputed here. drawThumb uses the new offset at once, and
        // updateThumbPos uses it on the next refresh.
        mThumbOffset = thumbOffset;
        invalidate();
    }

    // 设置进度条的范围
    private void updateDrawableBounds(int w, int h) {
        // Sizes of the content area. All bounds are relative to it, because the draw methods
        // translate by the padding.
        int right = w - (getPaddingLeft() + getPaddingRight());
        int bottom = h - (getPaddingTop() + getPaddingBottom());

        Drawable progressDrawable = mProgressDrawable;

        Drawable thumb = mThumbDrawable;
        final Drawable point = getDefaultPointDrawable();

        // Track height is the intrinsic height capped at mMaxHeight.
        int trackHeight = progressDrawable == null ? 0 : Math.min(mMaxHeight, progressDrawable.getIntrinsicHeight());
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int pointHeight = point == null ? 0 : point.getIntrinsicHeight();


        // Centers the track vertically. A content height of 60 with a track of 4 gives a top of
        // 28.
        int trackTop = (bottom - trackHeight) / 2;
        if (progressDrawable != null) {
            progressDrawable.setBounds(0, trackTop, right, trackTop + trackHeight);
        }
        if (thumb != null) {
            int thumbTop = (bottom - thumbHeight) / 2;
            // Passes the full view width, because updateThumbPos subtracts the padding itself. The
            // thumb is vertically centered like the track.
            updateThumbPos(getWidth(), thumbTop);
        }
        if (pointHeight > 0) {
            // Callers pass a top of 0, so newly cached points sit at the top edge of the content
            // area.
            updatePointPos(getWidth(), 0);
        }

        // System gesture exclusion exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateGestureExclusionRects();
        }
    }

    // thumb范围
    private void updateThumbPos(int w, int pointHeight) {
        int available = w - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = mThumbDrawable.getIntrinsicWidth();
        final int thumbHeight = mThumbDrawable.getIntrinsicHeight();
        // Travel width. With the default offset of half the width it equals the content width: 300
        // - 20 + 2 * 10 = 300, so at 50% the thumb left is 150.
        available = available - thumbWidth + mThumbOffset * 2;

        final float scale = getScale();
        final int thumbPos = (int) (scale * available + 0.5f);

        final int top, bottom;

        // Integer.MIN_VALUE means "keep the vertical bounds" and is used when only progress moved.
        if (pointHeight == Integer.MIN_VALUE) {
            final Rect oldBounds = mThumbDrawable.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = pointHeight;
            bottom = pointHeight + thumbHeight;
        }
        final int left = thumbPos;
        final int right = thumbPos + thumbWidth;

        mThumbDrawable.setBounds(left, top, right, bottom);
    }

    // 设置点范围
    private void updatePointPos(int w, int pointTop) {
        // Returns early when the point list is empty, since getDefaultPointDrawable is then null.
        if (null == getDefaultPointDrawable()) {
            return;
        }
        final int available = w - getPaddingLeft() - getPaddingRight();
        int pointWidth;
        int pointHeight;
        int top, bottom, pos;
        float scale;
        // A bean without its own drawable while no point drawable is set gets an empty one: it
        // shows nothing and keeps one cached entry per point.
        final Drawable fallback = mPointDrawable != null ? mPointDrawable : new ColorDrawable(Color.TRANSPARENT);
        for (int i = 0; i < mPointList.size(); i++) {
            scale = getScale(mPointList.get(i).getProgress());
            // Center of the point in content coordinates. Progress 30 in 0..100 over 200 px gives
            // 60; a 10 px point then spans 55..65.
            pos = (int) (scale * available + 0.5f);
            pointWidth = (mPointList.get(i).getDrawable() == null) ? fallback.getIntrinsicWidth() : mPointList.get(i).getDrawable().getIntrinsicWidth();
            pointHeight = (mPointList.get(i).getDrawable() == null) ? fallback.getIntrinsicHeight() : mPointList.get(i).getDrawable().getIntrinsicHeight();

            // A cached entry only moves horizontally and keeps its top and bottom.
            if (mPointDrawableList.size() > i) {
                final Rect oldBounds = mPointDrawableList.get(i).getBounds();
                top = oldBounds.top;
                bottom = oldBounds.bottom;
                mPointDrawableList.get(i).setBounds(pos - pointWidth / 2, top, pos - pointWidth / 2 + pointWidth, bottom);
            } else {
                top = pointTop;
                bottom = pointTop + pointHeight;
                Drawable drawable = (mPointList.get(i).getDrawable() == null) ? fallback : mPointList.get(i).getDrawable();
                try {
                    // A separate copy per point lets each point hold its own bounds. If copying
                    // throws, for example when there is no constant state, the original instance
                    // is used and its bounds are shared.
                    drawable = drawable.mutate().getConstantState().newDrawable().mutate();
                } catch (Exception e) {
                    //被系统回收
                    e.printStackTrace();
                }
                drawable.setBounds(pos - pointWidth / 2, top, pos - pointWidth / 2 + pointWidth, bottom);
                mPointDrawableList.add(drawable);
            }
        }
    }

    private void updateDrawableState() {
        final int[] state = getDrawableState();
        boolean changed = false;

        Drawable progressDrawable = mProgressDrawable;
        if (progressDrawable != null && progressDrawable.isStateful()) {
            // setState returns true when the appearance changed, so a redraw happens only then.
            changed |= progressDrawable.setState(state);
        }

        Drawable thumb = mThumbDrawable;
        if (thumb != null && thumb.isStateful()) {
            changed |= thumb.setState(state);
        }

        if (changed) {
            invalidate();
        }
    }

    // 在API 29 中的新方法 该方法可获取拖动进度条时添加到边缘的手势
    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        // Stored on every API level, so the rects can be merged once exclusion is applied.
        mUserGestureExclusionRects = rects;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        updateGestureExclusionRects();
    }

    private void updateGestureExclusionRects() {
        // Update the gesture exclusion rects
        final Drawable thumb = mThumbDrawable;
        if (thumb == null) {
            super.setSystemGestureExclusionRects(mUserGestureExclusionRects);
            return;
        }
        // The list is rebuilt each time: the current thumb bounds first, then the caller's rects.
        mGestureExclusionRects.clear();
        // Exclude the bounds of the thumb
        thumb.copyBounds(mThumbRect);
        mGestureExclusionRects.add(mThumbRect);

        // Include all user-provided gesture exclusion rects
        mGestureExclusionRects.addAll(mUserGestureExclusionRects);

        super.setSystemGestureExclusionRects(mGestureExclusionRects);
    }

    private float getScale() {
        return getScale(getProgress());
    }

    private float getScale(int progress) {
        final int mMin = getMin();
        final int mMax = getMax();
        final int range = mMax - mMin;
        // Progress at or above max gives 1, and a zero range gives 0. With 0..200, progress 50
        // gives 0.25. Progress below min is not clamped and yields a negative scale.
        return progress >= mMax ? 1 : range > 0 ? (progress - mMin) / (float) range : 0;
    }

    // 根据进度、宽度，更新该进度条图层绘制
    private void refreshProgress(int id, int progress, boolean fromUser,
                                 boolean callBackToApp) {
        float scale = getScale(progress);
        boolean isPrimary = id == android.R.id.progress;
        Drawable d = mProgressDrawable;
        if (d == null) {
            return;
        }
        if (d instanceof LayerDrawable) {
            // Picks the matching layer. If that layer is missing, only an invalidate is done.
            d = ((LayerDrawable) d).findDrawableByLayerId(id);
        }

        if (d != null) {
            // For example, scale 0.37 sets level 3700.
            d.setLevel((int) (scale * MAX_LEVEL));
        } else {
            invalidate();
        }

        if (isPrimary) {
            if (mThumbDrawable != null) {
                // Moves only the x position of the thumb, keeping its vertical bounds.
                updateThumbPos(getWidth(), Integer.MIN_VALUE);
                invalidate();
            }

            // Fires for every primary refresh, whatever callBackToApp says.
            if (null != onSeekBarChangeListener) {
                onSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
            }
        }
    }

    public void setPointList(List<VideoPointBean> list) {
        // null is ignored and keeps the current points. The list contents are copied by reference
        // into mPointList.
        if (null == list) {
            return;
        }
        mPointList.clear();
        mPointList.addAll(list);
        // Every list clears the cached point drawables. An empty list resets the flag, so the next
        // list requests a layout; a later non-empty list rebuilds the cache at the current size.
        if (mPointList.size() < 1) {
            mPointInitialized = false;
        }
        mPointDrawableList.clear();
        if (!mPointInitialized) {
            mPointInitialized = true;
            requestLayout();
        } else {
            updatePointPos(getWidth(), 0);
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes pressed and enabled state to the track and thumb.
        updateDrawableState();
    }
    // -----------------保存进度交互---------
    static class SavedState extends BaseSavedState {
        int progress;
        /**
         * The fields are written and read in the same order, and both must stay in that order.
         */
        int secondaryProgress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
            secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(secondaryProgress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };

    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = mProgress;
        ss.secondaryProgress = mSecondaryProgress;
        return ss;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restored through the public setters, so the values are clamped to the current range and
        // onProgressChanged fires with fromUser false.
        setProgress(ss.progress);
        setSecondaryProgress(ss.secondaryProgress);
    }

    // 进度条绘制处理
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mProgressDrawable != null) {
            mProgressDrawable.jumpToCurrentState();
        }

    }

    // 当与此视图相连的聚合状态发生变化时->刷新画图
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible;

            if (mProgressDrawable != null) {
                // The drawable's visibility is synced only on a real change of aggregated
                // visibility.
                mProgressDrawable.setVisible(isVisible, false);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the track, thumb and point drawables redraw the bar when their level or state changes.
        return who == mProgressDrawable || who == mThumbDrawable || who == mPointDrawable
                || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (verifyDrawable(dr)) {
            final Rect dirty = dr.getBounds();
            // Drawable bounds are content-relative, so the padding and scroll offsets are added to
            // map the dirty rect into view coordinates.
            final int scrollX = getScrollX() + getPaddingLeft();
            final int scrollY = getScrollY() + getPaddingTop();
            invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX,
                    dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(dr);
        }
    }

    // 计算得出长宽属性
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // drawable的高度
        int dh = 0;

        Drawable d = mThumbDrawable;
        // thumb 的高度
        final int thumbHeight = d == null ? 0 : d.getIntrinsicHeight();

        int dw = 0;
        d = mProgressDrawable;
        if (d != null) {
            // The track's intrinsic width is clamped to the 24..48 px defaults unless overridden.
            // match_parent or an exact spec replaces it in resolveSizeAndState.
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, d.getIntrinsicWidth()));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, d.getIntrinsicHeight()));
            if (getDefaultPointDrawable() != null) {
                // With points present, the height becomes the track height, plus two point
                // heights, plus the track's intrinsic height again, plus two margins. A 4 px track
                // and 12 px points give 4 + 24 + 4 + 4 = 36; the thumb height is not considered in
                // this case.
                dh =  dh + getDefaultPointDrawable().getIntrinsicHeight() * 2 + d.getIntrinsicHeight() + pointMargin * 2;
            } else {
                dh = Math.max(thumbHeight, dh);
            }
        }
        // Keeps drawable states in sync before sizes are reported.
        updateDrawableState();

        dw += getPaddingLeft() + getPaddingRight();

        dh += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),
                resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every bound is recomputed against the new size, because positions depend on the content
        // width.
        updateDrawableBounds(w, h);
    }
    //进度条绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order puts points above the track and the thumb above both.
        drawProgress(canvas);
        drawPoint(canvas);
        drawThumb(canvas);
    }


    // 焦点底层拖动处理
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets other views or the parent handle the gesture.
        if (!mIsUserSeekable || !isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Outside a scrolling container, a press either starts dragging at once or, on a
                // point, records x for a possible tap. Inside a scrolling container, the press
                // only records x, so the parent can scroll until the slop is exceeded.
                if (!isInScrollingContainer_2()) {
                    if (isClickPoint((int) event.getX())) {
                        mTouchDownX=event.getX();
                    } else {
                        startDrag(event);
                    }
                } else {
                    mTouchDownX=event.getX();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else {
                    final float x = event.getX();
                    // Horizontal movement beyond the slop turns the pending press into a drag.
                    if (Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                        startDrag(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // A tap on a point only reports the point and leaves progress unchanged.
                    if (isClickPoint((int) event.getX())) {
                        if (null != onSeekBarPointClickListener) {
                            onSeekBarPointClickListener.onSeekBarPointClick(clickPointIndex);
                        }
                        return true;
                    } else {
                        // 点击但未拖动时，按一次完整的拖动处理
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        onStopTrackingTouch();
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Progress stays at the last tracked value.
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private boolean isInScrollingContainer_2() {
        ViewParent p = getParent();
        // Walks every ancestor and returns true if any of them delays its children's pressed
        // state, as scrolling containers do.
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    private void onStartTrackingTouch() {
        mIsDragging = true;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        mIsDragging = false;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    private void startDrag(MotionEvent event) {
        // Order matters: pressed state, start callback, apply the touch position, then stop the
        // parent from intercepting the rest of the gesture.
        setPressed(true);
        if (mThumbDrawable != null) {
            invalidate(mThumbDrawable.getBounds());
        }
        onStartTrackingTouch();
        trackTouchEvent(event);
        attemptClaimDrag();
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // 触摸事件处理
    private void trackTouchEvent(MotionEvent event) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();

        float scale;
        float progress = 0;
        // Touches in the padding clamp the scale to 0 or 1 and skip mTouchProgressOffset.
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
        } else {
            // With width 320 and padding 10 on each side, available is 300. x = 160 gives scale
            // 0.5, which in 0..100 becomes progress 50.
            scale = (float) (x - getPaddingLeft()) / (float) available;
            progress = mTouchProgressOffset;
        }
        final int min = getMin();
        final int max = getMax();

        progress += scale * (max - min) + min;
        setProgress(Math.round(progress), true);

    }
    private boolean isClickPoint(int x) {
        // Only points with their own drawable can be hit. The tolerance is the drawable's full
        // width on either side of the point's position, and the first match in list order wins.
        if (null == onSeekBarPointClickListener) {
            return false;
        }
        if (mPointList == null || mPointList.size() < 1) {
            return false;
        }
        float scale;
        int pointWidth;
        final int available_point = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mPointList.size(); i++) {
            final VideoPointBean point = mPointList.get(i);
            if (point.getDrawable() == null) {
                continue;
            }
            scale = getScale(point.getProgress());
            pointWidth = point.getDrawable().getIntrinsicWidth();
            // A point at scale 0.5 over 300 px lies at 150 in content coordinates, so at 160 with a
            // left padding of 10. With a width of 16, x = 150 hits it because 10 < 16.
            if (Math.abs(x - getPaddingLeft() - scale * available_point) < pointWidth) {
                clickPointIndex = i;
                return true;
            }
        }
        return false;
    }

    //绘制进度条
    private void drawProgress(Canvas canvas) {
        if (mProgressDrawable != null) {
            final int saveCount = canvas.save();
            // Bounds are content-relative, so the canvas is shifted by the padding.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mProgressDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
    // 绘制点
    private void drawPoint(Canvas canvas) {
        if (getDefaultPointDrawable() != null) {
            // Draws only the cached copies. Points added since the last layout appear after
            // updatePointPos runs.
            for (Drawable point : mPointDrawableList) {
                final int saveCount = canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop());
                point.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }
    // 绘制节点
    private void drawThumb(Canvas canvas) {
        if (mThumbDrawable != null) {
            final int saveCount = canvas.save();
            // The extra shift by mThumbOffset centers the thumb on its progress position.
            canvas.translate(getPaddingLeft() - mThumbOffset, getPaddingTop());
            mThumbDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
    // 获取最高点drawable
    private Drawable getDefaultPointDrawable() {
        //获取最高的drawable 供设置控件高度

        if (mPointList == null || mPointList.size() < 1) {
            // No points means no point drawable. Callers use null as the "no points" test.
            return null;
        }

        int drawableHeight = 0;
        int drawableIndex = -1;
        for (int i = 0; i < mPointList.size(); i++) {
            final VideoPointBean point = mPointList.get(i);
            if (point.getDrawable() == null) {
                continue;
            }
            // Picks the tallest per-point drawable, and on a tie the first one. If no bean has a
            // drawable, mPointDrawable is returned, which may be null.
            if (drawableHeight < point.getDrawable().getIntrinsicHeight()) {
                drawableHeight = point.getDrawable().getIntrinsicHeight();
                drawableIndex = i;
            }
        }
        if (drawableIndex < 0) {
            return mPointDrawable;
        } else {
            return mPointList.get(drawableIndex).getDrawable();
        }
    }
}
