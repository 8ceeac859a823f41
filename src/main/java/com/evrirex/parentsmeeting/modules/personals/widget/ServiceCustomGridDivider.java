/*
 * Sets per-cell offsets so that the cells of a grid with mSpanCount columns get equal gaps. The
 * column comes from the adapter position, which assumes that every item takes a single span.
 */
package com.evrirex.parentsmeeting.modules.personals.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid with spanCount columns: spacing pixels between
 * columns and between rows; with includeEdge the outer edges get the same spacing.
 */
public class ServiceCustomGridDivider extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public ServiceCustomGridDivider(int spanCount, int spacing, boolean includeEdge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, and a zero or negative span count, get no offsets.
        if (position < 0 || mSpanCount <= 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // The left and right shares add up to mSpacing at each gap. With 3 columns and 30px
            // the columns get left/right 30/10, 20/20 and 10/30, so every gap and both edges are
            // 30px.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges the same numbers give 0/20, 10/10 and 20/0: 30px between columns, none
            // at the sides, and spacing on top of every row after the first.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
