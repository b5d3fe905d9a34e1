/*
 * Binds the three CourseFragment views by id when constructed; findRequiredViewAsType throws if a
 * view is missing or has another type. unbind nulls those fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.NoScrollViewPager;
import com.garvabex.scratchJr.widget.tablayout.TabLayout;

/**
 * 描述 课程 tab
 */
public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    public CourseFragment_ViewBinding(CourseFragment target, View source) {
        this.target = target;

        target.mCourseTabLayout = Utils.findRequiredViewAsType(source, R.id.course_tab_layout, "field 'mCourseTabLayout'", TabLayout.class);
        target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.course_viewPager, "field 'mCourseViewPager'", NoScrollViewPager.class);
        target.mCourseListBtn = Utils.findRequiredViewAsType(source, R.id.course_list_btn, "field 'mCourseListBtn'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        CourseFragment target = this.target;
        // The target is null only after an earlier unbind, which makes this the guard against a
        // second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCourseTabLayout = null;
        target.mCourseViewPager = null;
        target.mCourseListBtn = null;
    }
}
