/*
 * Backs the main screen's tab pager with a fragment list supplied by the caller, one page per
 * fragment, with titles taken from a string-array resource.
 */
package com.garvabex.scratchJr.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.base.BaseFragment;

import java.util.List;

/**
 * 主页Tab：首页、课程、拓展、我的
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private final String[] titles;

    public MainTabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Reads the titles through the application context, so BaseApplication.onCreate must
        // already have run.
        this.titles = BaseApplication.getContext().getResources().getStringArray(R.array.main_tab);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title array gets a null title instead of an exception, so
        // any extra fragments show no tab text.
        return position < titles.length ? titles[position] : null;
    }
}
