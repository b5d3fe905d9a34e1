/*
 * Holds back refreshCourseData until the view exists: requestRefresh runs it at once when the view
 * is ready, otherwise flags it, and onViewCreated runs it once after super.onViewCreated.
 * onDestroyView clears the ready flag, so later requests wait for the next view.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseFragment;

public abstract class BaseCourseFragment<P extends HTPresenter> extends BaseFragment<P> {

    private boolean mViewReady;
    private boolean mRefreshPending;

    public abstract void refreshCourseData();

    /**
     * 刷新课程数据；页面视图还未创建时，等视图创建后再刷新
     */
    public void requestRefresh() {
        if (mViewReady) {
            refreshCourseData();
        } else {
            mRefreshPending = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewReady = true;
        if (mRefreshPending) {
            // Cleared first so one pending request causes exactly one refresh.
            mRefreshPending = false;
            refreshCourseData();
        }
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        super.onDestroyView();
    }
}
