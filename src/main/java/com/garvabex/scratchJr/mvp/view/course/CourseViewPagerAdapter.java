/*
 * FragmentPagerAdapter over a fixed array of course fragments; the array order is the page order
 * and its length is the page count.
 */
package com.garvabex.scratchJr.mvp.view.course;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 课程tab内的子页面（最近课程、待补课、活动课）
 */
public class CourseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in; getItem indexes straight into it.
     */
    private final BaseCourseFragment[] mFragments;

    public CourseViewPagerAdapter(FragmentManager fm, BaseCourseFragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
