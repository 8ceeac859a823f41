/*
 * Spaces the cells of a two-column option grid by splitting each divider size in half across both
 * sides of every item, so neighbouring items together leave one full divider between them, and
 * gives the first row extra top space.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MultiRowOptionDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Integer halving: a divider width of 36 gives 18 on each side and 36 between two cells, while
     * an odd 35 gives 17 on each side.
     */
    public MultiRowOptionDecoration(int hDividerWidth, int hDividerHeight) {
        this.left = hDividerWidth / 2;
        this.right = left;
        this.top = hDividerHeight / 2;
        this.bottom = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int positionInAdapter = parent.getChildAdapterPosition(view);
        // the first row of the two-column grid gets a doubled top spacing
        if (positionInAdapter == 0 || positionInAdapter == 1) {
            outRect.set(left, top * 2, right, bottom);
            return;
        }
        if (positionInAdapter % 2 == 0) {
            outRect.set(left, top, right, bottom);
        } else {
            outRect.set(left, top, right, bottom);
        }
    }
}
