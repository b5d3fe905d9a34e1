/*
 * Splits each column gap between the two items beside it, gives every item below the first row the
 * row gap on top, and leaves the outer edges with no gap.
 */
package com.garvabex.widget.recycler_view.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of the given size between the columns and rows of a grid, none at its outer edges.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridDividerItemDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // With space 30 and 3 columns, the left/right offsets are 0/20, 10/10 and 20/0, so each
        // inner gap is 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
