/*
 * Spaces the items of a grid RecyclerView so every column keeps the same content width while
 * columns sit mSpacePx apart, and each row after the first sits mSpacePx below the one above.
 * getItemOffsets runs once per item, and mNeedLeftSpacing, set by a row's first item, picks the
 * offsets of the item that follows it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>搜索结果</p>
 */
public class SearchVideoGridDecoration extends RecyclerView.ItemDecoration {
    private int mSpacePx;
    private int mSpanCount;
    private boolean mNeedLeftSpacing = false;


    public SearchVideoGridDecoration(int space, int spanCount) {
        mSpacePx = space;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float left;
        // With width 1000, space 20 and three columns, subPx = (1000 - 40) / 3 = 320 and gap = 333
        // - 320 = 13, the inset each cell gives up so its content is 320 wide.
        float subPx = ((parent.getWidth() - (float) mSpacePx * (mSpanCount - 1)) / mSpanCount);
        int end = ((int) subPx);
        int gap = parent.getWidth() / mSpanCount - end;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (itemPosition < mSpanCount) {
            outRect.top = 0;
        } else {
            outRect.top = mSpacePx;
        }
        if (itemPosition % mSpanCount == 0) {
            left = 0;
            //每个间距占总间距的mSpanCount分之一
            outRect.left = (int) left;
            outRect.right = gap;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mSpanCount == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = gap;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            // In that example the middle column gets 7 on each side, so 13 + 7 = 20 lies between
            // it and each neighbour.
            outRect.left = (mSpacePx - gap);
            if ((itemPosition + 2) % mSpanCount == 0) {
                outRect.right = (mSpacePx - gap);
            } else {
                outRect.right = mSpacePx / 2;
            }
        } else if ((itemPosition + 2) % mSpanCount == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSpacePx / 2;
            outRect.right = (mSpacePx - gap);
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSpacePx / 2;
            outRect.right = mSpacePx / 2;
        }
        outRect.bottom = 0;
    }
}
