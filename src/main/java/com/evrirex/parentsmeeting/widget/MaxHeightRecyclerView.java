/*
 * Narrows the height measure spec before RecyclerView measures, so the list wraps its content up
 * to mMaxHeight and stops there, scrolling the rest.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 有最大高度的列表：内容不超过最大高度时随内容，超过时固定为最大高度并可滚动。
 * 最大高度取布局里的 android:maxHeight 或 setMaxHeight，0 表示不限制。
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
            // No maxHeight in the layout gives 0, which leaves measuring unchanged.
            mMaxHeight = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
    }

    /**
     * @param maxHeight 最大高度，像素；0 表示不限制
     */
    public void setMaxHeight(int maxHeight) {
        if (mMaxHeight != maxHeight) {
            mMaxHeight = maxHeight;
            // Layout is requested only when the value really changes.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            int mode = View.MeasureSpec.getMode(heightSpec);
            int size = View.MeasureSpec.getSize(heightSpec);
            // With an exact parent height of 800 and a maximum of 500 the spec becomes AT_MOST
            // 500; an UNSPECIFIED parent also gets 500.
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
            // The mode is always AT_MOST here, even when the parent gave an exact height, so a
            // short list stays shorter than that height.
            heightSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
