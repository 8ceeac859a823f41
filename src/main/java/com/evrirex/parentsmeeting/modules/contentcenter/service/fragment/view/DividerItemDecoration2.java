/*
 * Keeps a divider only between items: getItemOffsets reserves a strip along the bottom edge of
 * each item (orientation VERTICAL) or its right edge (any other orientation value), sized to the
 * drawable's intrinsic height or width. onDraw then paints the drawable into that strip. Both
 * methods skip the item whose adapter position is the last in the state's item count, so the
 * reserved space and the drawing stay in step. A null drawable gives no offsets and no drawing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list, horizontal (0) or vertical (1), drawn with the theme's
 * list divider or the drawable set. Unlike the RecyclerView one it leaves no divider after the last
 * item.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable mDivider;
    private final int mOrientation;
    /**
     * Scratch rectangle reused for every child on each draw, so drawing allocates nothing per
     * item.
     */
    private final Rect mBounds = new Rect();

    public DividerItemDecoration2(Context context, int orientation) {
        mOrientation = orientation;
        // Resolves listDivider against the context's theme; index 0 is the only requested
        // attribute. If the theme has none, mDivider is null and nothing is reserved or drawn.
        // Recycling returns the pooled TypedArray.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // With 5 items lastPosition is 4, so only the child at adapter position 4 is passed over.
        int lastPosition = state.getItemCount() - 1;
        // save and restore bracket the loop, so the canvas state after drawing matches the state
        // before it.
        c.save();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == lastPosition) {
                continue;
            }
            // The decorated bounds include the offsets set in getItemOffsets and the margins, so
            // their bottom or right edge is the outer edge of the reserved strip.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // The translation is added so the divider follows a child that is being moved. For
                // example, bounds bottom 200 and intrinsic height 2 draw from 198 to 200, across
                // the parent's width minus its side padding.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the same last-position test as onDraw, so the last item gets no space and no line.
        if (mDivider == null || parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
