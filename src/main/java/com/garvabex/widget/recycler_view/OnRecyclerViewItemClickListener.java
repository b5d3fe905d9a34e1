/*
 * Callback for a tap on a RecyclerView item, given its bound position.
 */
package com.garvabex.widget.recycler_view;

import android.view.View;

/**
 * 说明：封装RecyclerView的每一项的点击事件
 */

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
