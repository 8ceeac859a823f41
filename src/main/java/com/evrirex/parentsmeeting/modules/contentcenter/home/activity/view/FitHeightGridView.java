/*
 * A GridView that asks for the height of all its rows instead of a bounded, scrolling height, so
 * every item shows when the grid sits inside a scrolling parent.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 内容高度自适应的GridView
 */

public class FitHeightGridView extends GridView {
    public FitHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitHeightGridView(Context context) {
        super(context);
    }

    public FitHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the bits a MeasureSpec reserves for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
