/*
 * RecyclerView that draws no fading edge at its bottom.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 重写 RecyclerView 的去掉底部的渐变阴影
 */
public class EdgeRecyclerView extends RecyclerView {

    public EdgeRecyclerView(Context context) {
        super(context);
        init();
    }

    public EdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdgeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // A strength of 0 makes the bottom fade invisible even when fading edges are enabled. The
        // top edge keeps its default strength.
        return 0f;
    }

}
