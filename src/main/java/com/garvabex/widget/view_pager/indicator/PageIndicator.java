/*
 * Contract for an indicator tied to a ViewPager: it receives page-change callbacks itself, and is
 * told which pager, which item and when data changes.
 */
package com.garvabex.widget.view_pager.indicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    //设置viewPager 关联
    void setViewPager(ViewPager view);
    // 设置ViewPage关联的定位
    void setViewPager(ViewPager view, int initialPosition);
    //通知数据集更改
    void notifyDataSetChanged();
    //设置当前选中的Item
    void setCurrentItem(int item);
    //设置标题选中的监听
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
