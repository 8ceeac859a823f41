/*
 * Adds outer left and right margins to a RecyclerView list: the item at adapter position 0 gets a
 * left inset of the configured margin, and the item at the last adapter position gets a right
 * inset of the same size.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.Itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CtLiteracyDetailCoursePresentationItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Inset in pixels, used for the outer edge of the first and last items only; items in between
     * get no offset.
     */
    private int margin;

    public CtLiteracyDetailCoursePresentationItemDecoration(int margin) {
        this.margin = margin;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //设置item的外边距.
        int itemPosition=parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // With a single item both the left and the right margin are applied.
        if (itemPosition == 0) {
            //这里是第一项的左边距.设置值为margin.
            outRect.left = margin;
        }
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            //这里是最后一个的右边距,设置值为margin.
            outRect.right = margin;
        }
    }
}
