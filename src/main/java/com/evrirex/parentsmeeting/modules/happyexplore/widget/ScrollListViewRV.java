/*
 * Lays out a RecyclerView at the full height of all its items, because onMeasure replaces the
 * parent's height limit with a very large AT_MOST limit.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListViewRV extends RecyclerView {
    public ScrollListViewRV(Context context) {
        super(context);
    }

    public ScrollListViewRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListViewRV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限制，展开全部内容
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec reserves for
        // size, since the top two bits hold the mode.
        super.onMeasure(widthSpec, heightSpec);

    }

}
