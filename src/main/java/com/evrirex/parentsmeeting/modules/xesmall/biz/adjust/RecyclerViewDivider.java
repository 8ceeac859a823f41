/*
 * Spaces and lines between RecyclerView items. getItemOffsets reserves mDividerSize pixels after
 * each item, below or to the right. onDraw paints rectangles of the same size into those gaps.
 * Both methods skip the adapter's last position, so the gap and the line always match.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线
 * <p>
 * orientation is the list's own orientation: a VERTICAL list gets a line of the given height
 * below each item, a HORIZONTAL list a line of that width to the right of each item. The last
 * item gets none. The line is drawn in the given colour (0 leaves a plain gap).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only with LinearLayoutManager.VERTICAL, so any other value is handled as
     * horizontal.
     */
    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint;

    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        // The colour is kept on the Paint and read back in onDraw, so it is the only copy.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter the check is skipped and every item gets the gap.
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge grows; for example, dividerSize 2 makes each row but the last 2
            // px taller in layout.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 is fully transparent, so drawing is skipped and the reserved gap stays
        // empty.
        if (mPaint.getColor() == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // -1 without an adapter, which no real adapter position matches, so every child gets a
        // line.
        int last = adapter == null ? -1 : adapter.getItemCount() - 1;
        // Only attached children are visited, so lines are drawn just for the items on screen.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // Starts below the child's bottom margin, inside the gap getItemOffsets added.
                // Example: bottom 100, bottomMargin 8, size 2 gives a strip from 108 to 110 across
                // the padded width.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + mDividerSize, mPaint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // Mirrors the vertical case: the strip starts right of the child's right margin
                // and spans the padded height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
            }
        }
    }
}
