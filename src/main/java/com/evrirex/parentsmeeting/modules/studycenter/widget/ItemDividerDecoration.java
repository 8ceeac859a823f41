/*
 * Spaces RecyclerView items along one axis, giving each item mSpace on both sides except the outer
 * sides of the first and last items.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    private int mOrientation;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example with three horizontal items and mSpace 8: the left/right offsets are 0/8, 8/8
        // and 8/0. Neighbours therefore sit 16 apart while the ends touch the list edges, and a
        // single item gets 0 on both sides. Any other orientation uses top and bottom instead.
        if (mOrientation == RecyclerView.HORIZONTAL) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = mSpace;
            }
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = 0;
            } else {
                outRect.right = mSpace;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = mSpace;
            }
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = mSpace;
            }
        }
    }

    public ItemDividerDecoration(int space, int orientation) {
        mSpace = space;
        mOrientation = orientation;
    }
}
