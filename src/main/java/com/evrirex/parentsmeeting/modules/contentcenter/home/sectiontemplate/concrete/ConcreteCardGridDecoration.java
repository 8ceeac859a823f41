/*
 * Spaces grid items by setting per-item offsets: no top gap on the first row, the vertical gap
 * above every later row, and left/right offsets that shrink each column so the horizontal gap fits
 * between columns. mNeedLeftSpacing carries state from one getItemOffsets call to the next, so the
 * results for middle columns depend on items being measured in position order.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ConcreteCardGridDecoration  extends RecyclerView.ItemDecoration {

    private int mHoriSpacePx;
    private int mVerSpacePx;
    private int mSpanCount;
    private boolean mNeedLeftSpacing =false;

    public ConcreteCardGridDecoration(int horiSpacePx, int verSpacePx, int spanCount) {
        this.mHoriSpacePx = horiSpacePx;
        this.mVerSpacePx = verSpacePx;
        this.mSpanCount = spanCount;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int totalSpace = parent.getWidth() - mHoriSpacePx * (mSpanCount - 1); // 减去水平方向上的总间距
        int width = prj(totalSpace); // 转为每个Item上的真实宽度
        // Example with a 1000 px list, a 27 px gap and 2 spans: totalSpace is 973, width is 486
        // and drop is 500 - 486 = 14; position 0 gets right 14 and position 1 gets left 14,
        // leaving 28 px between them.
        int drop = parent.getWidth() / mSpanCount - width; // 看target item比平均item宽了多少dp做下margin补偿

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewAdapterPosition();
        if(position < (mSpanCount)) {
            outRect.top = 0;
        } else {
            outRect.top = mVerSpacePx;
        }

        if(position % mSpanCount == 0) {
            outRect.left = 0;
            outRect.right = drop;
            mNeedLeftSpacing = true;
        } else if((position + 1) % mSpanCount == 0) { // 最后一个item，防止列数<span_count
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = drop;
        }else if(mNeedLeftSpacing) { // 第一次跨列
            mNeedLeftSpacing = false;
            outRect.left = mHoriSpacePx - drop;
            if((position + 2) % mSpanCount == 0) {
                outRect.right = mHoriSpacePx - drop;
            }else {
                outRect.right = mHoriSpacePx / 2;
            }
        }else { // 跨列后面的
            if((position + 2) % mSpanCount == 0) {
                mNeedLeftSpacing = false;
                outRect.left = mHoriSpacePx / 2;
                outRect.right = mHoriSpacePx - drop;
            }else {
                mNeedLeftSpacing = false;
                outRect.left = mHoriSpacePx / 2;
                outRect.right = mHoriSpacePx / 2;
            }
        }

        // There is no bottom offset; row spacing comes only from the top offset.
        outRect.bottom = 0;
    }

    /**
     * 分发平分宽度
     */
    private int prj(int totalSpace) {
        //尽量均分各个item
        float perItemWidth = totalSpace / (float) mSpanCount;
        // The cast truncates, e.g. 973 / 2 = 486.5 becomes 486.
        return (int) perItemWidth;
    }
}
