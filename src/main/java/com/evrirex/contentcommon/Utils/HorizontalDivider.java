package com.evrirex.contentcommon.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.R;

/**
 * 简易分割线
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {

    /**
     * This is null when the drawable cannot be resolved. A null divider draws nothing and reserves
     * no space.
     */
    private final Drawable divider;
    private final Rect mBounds = new Rect();

    public HorizontalDivider(Context ctx){
        divider = ContextCompat.getDrawable(ctx, R.drawable.divier_1dp_f3f3f4);
    }

    public HorizontalDivider(Drawable drawable){
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) return;
        // The canvas is saved and restored around clipRect so the padding clip does not affect
        // drawing after this decoration.
        c.save();
        final int left;
        final int right;
        // With clipToPadding, dividers span only the content width and are clipped out of the
        // padding area.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        // The last attached child is skipped, in line with getItemOffsets, which reserves no space
        // after the last adapter item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps the divider attached to its item while the item animates.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the bottom offset reserved below the item. For example, an
            // intrinsic height of 1 gives bounds from bottom-1 to bottom.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (parent.getAdapter() != null
                && parent.getLayoutManager() != null
                && parent.getAdapter().getItemCount() != (parent.getLayoutManager().getPosition(view) + 1)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
