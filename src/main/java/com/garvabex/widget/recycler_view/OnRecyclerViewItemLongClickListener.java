/*
 * Callback for a long press on a RecyclerView item, given its bound position.
 */
package com.garvabex.widget.recycler_view;

import android.view.View;

/**
 * 说明：封装RecyclerView的每一项的长按点击事件
 */

public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, int position);
}
