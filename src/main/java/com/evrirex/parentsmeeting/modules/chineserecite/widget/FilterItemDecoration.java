/*
 * Adds spacing for a list laid out in three columns. The horizontal gap leftRight is split so each
 * item gives up the same width, and every row after the first gets topBottom above it.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int leftRight;
    private int topBottom;

    public FilterItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Every column loses 2/3 of leftRight in total, so the items stay equal in width. Example:
        // leftRight 30 gives right 20 in column 0, 10 on each side in column 1 and left 20 in
        // column 2, so each gap between columns is 30.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.right = leftRight * 2 / 3;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.right = leftRight / 3;
            outRect.left = leftRight / 3;

        } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
            outRect.left = leftRight * 2 / 3;
        }
        // Adapter positions 0 to 2 form the first row and get no top gap.
        if (parent.getChildAdapterPosition(view) / 3 > 0) {
            outRect.top = topBottom;
        }
    }
}
