package com.garvabex.scratchJr.widget.video;

import android.view.View;

public interface OnViewPagerListener {
    /** 初始化完成 */
    void onInitComplete();

    /**
     * 释放
     * @param isNext 滑动方向
     * @param position position
     * @param itemView itemView
     */
    void onPageRelease(boolean isNext, int position, View itemView);

    /**
     * 选中
     * @param position position
     * @param isBottom 是否是底部
     * @param itemView itemView
     */
    void onPageSelected(int position, boolean isBottom, View itemView);
}
