/*
 * Adds a band of mThickness pixels after each list item except the last, then paints the band. For
 * HORIZONTAL the band lies below each item and spans the list's width; otherwise it lies right of
 * each item and spans the list's height. getItemOffsets reserves the space and onDraw fills it, so
 * both must decide alike which item is last.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A solid divider line between the items of a list. orientation is the line's direction:
 * LinearLayoutManager.HORIZONTAL draws horizontal lines between rows, VERTICAL draws vertical lines
 * between columns. The line is thickness pixels thick; setPadding keeps it away from the list's
 * edges.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mThickness;
    private final Paint mPaint;
    /**
     * Only left and right apply to horizontal lines, only top and bottom to vertical ones; they
     * are read at each draw, so later calls take effect on the next redraw.
     */
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    public RecyclerViewDivider(Context context, int orientation, int thickness, int color) {
        this.mOrientation = orientation;
        this.mThickness = thickness;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view with no adapter position, this is -1; with an empty adapter that also equals
        // itemCount - 1, so such a view gets no space.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // No line after the last item.
        if (adapter != null && position == adapter.getItemCount() - 1) {
            // The last item gets no space, so the list ends flush with it.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mThickness);
        } else {
            outRect.set(0, 0, mThickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, last is -1, which also skips every child that has no adapter position.
        int last = adapter == null ? -1 : adapter.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int left = parent.getPaddingLeft() + mPaddingLeft;
                int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
                // The line starts below the item's bottom margin: bottom 100, margin 4 and
                // thickness 2 fill y from 104 to 106.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + mThickness, mPaint);
            } else {
                int top = parent.getPaddingTop() + mPaddingTop;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mPaddingBottom;
                // Likewise to the right: right edge 200 with margin 8 puts the line at x 208 to
                // 208 + thickness.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + mThickness, bottom, mPaint);
            }
        }
    }
}
