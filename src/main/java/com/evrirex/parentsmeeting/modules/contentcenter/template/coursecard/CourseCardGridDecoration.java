/*
 * Spaces the cells of a RecyclerView grid so that every column ends up equally wide and
 * neighbouring cells sit a fixed gap apart, with no outer margin on the grid's left, right or top
 * edge. Offsets come from the adapter position, the span count and the parent's width on each
 * call, so a width change takes effect on the next layout.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在线课程 热门词汇 grid布局
 *
 */
public class CourseCardGridDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpacePx;
    private boolean mNeedLeftSpacing = false;

    public CourseCardGridDecoration(int spacePx, int spanCount) {
        mSpacePx = spacePx;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Example, width 1000, gap 24, span 3: 952 for cells, 317.33 each, truncated to 317; diff
        // is 333 - 317 = 16. Columns get left/right 0/16, 8/8 and 16/0, so each cell has 16 of
        // insets and each gap is 24.
        float totalDivideWidth = parent.getWidth() - (float) mSpacePx * (mSpanCount - 1);
        float averageWidth = totalDivideWidth / mSpanCount;

        int difWidthInt = (int) averageWidth;
        //视图总宽度减去分割线后不能整除所剩余的空间 在adapter填充时候会填在view宽度上 所以需要算上是留白还是占位
        int recyclerViewDiff = parent.getWidth() / mSpanCount - difWidthInt;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = layoutParams.getViewAdapterPosition();
        // Only rows after the first get the gap above them; bottom is always 0.
        if (pos < mSpanCount) {
            outRect.top = 0;
        } else {
            outRect.top = mSpacePx;
        }
        // First column: left 0, right diff. Last column is the mirror. The second column takes
        // its left inset from the first column's right one, whatever order the cells come in.
        if (pos % mSpanCount == 0) {
            outRect.left = 0;
            outRect.right = recyclerViewDiff;
            mNeedLeftSpacing = true;
        } else if ((pos + 1) % mSpanCount == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = recyclerViewDiff;
        } else if (pos % mSpanCount == 1) {
            mNeedLeftSpacing = false;
            outRect.left = mSpacePx - recyclerViewDiff;
            if ((pos + 2) % mSpanCount == 0) {
                outRect.right = mSpacePx - recyclerViewDiff;
            } else {
                outRect.right = mSpacePx / 2;
            }
        } else {
            if ((pos + 2) % mSpanCount == 0) {
                mNeedLeftSpacing = false;
                outRect.left = mSpacePx / 2;
                outRect.right = mSpacePx - recyclerViewDiff;
            } else {
                mNeedLeftSpacing = false;
                outRect.left = mSpacePx / 2;
                outRect.right = mSpacePx / 2;
            }
        }
        outRect.bottom = 0;

    }

}
