/*
 * Spaces the items of a RecyclerView option list. Each item gets paddingEnd on both sides,
 * paddingCenter is split between the bottom of one item and the top of the next, and the first
 * item gets extra room above it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description ：单行选项 decoration
 */
public class SingleRowOptionDecoration extends RecyclerView.ItemDecoration {

    private int left, top, right, bottom;

    public SingleRowOptionDecoration(int paddingEnd, int paddingCenter) {
        left = right = paddingEnd;
        // Two neighbors together leave paddingCenter between them. paddingCenter 20 gives 10 + 10,
        // and the first item gets (int)(10 * 1.5) = 15 on top.
        top = bottom = paddingCenter / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(left, (int) (top * 1.5), right, bottom);
        } else {
            outRect.set(left, top, right, bottom);
        }
    }
}
