/*
 * RecyclerView decoration that puts a fixed gap below every item.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 课程单元列表的条目间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * space is in pixels, the unit of the outRect offsets.
     */
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom offset is set; RecyclerView resets the rect before this call, so left,
        // right and top stay 0 and the last item gets the gap too.
        outRect.bottom = space;
    }
}
