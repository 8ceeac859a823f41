/*
 * Draws a thin line below list items by pairing two RecyclerView hooks: getItemOffsets reserves
 * dividerHeight pixels under every item that needDivider accepts, and onDraw paints a rectangle
 * into exactly that reserved strip. Both hooks ask the same needDivider check, so the reserved
 * space and the drawn line stay in step; a change made through setHasHeader shows on the next
 * layout pass.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

/**
 * Thin grey line under each card of a creator's page. When the list starts with a header (album or
 * filter), the header gets no line.
 */
public class CreatorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;
    private boolean hasHeader;

    public CreatorDividerItemDecoration(Context context) {
        paint.setColor(Color.parseColor("#F2F3F5"));
        // Math.max keeps the line at least one pixel tall when the half-dp conversion rounds down
        // to 0 on a low-density screen.
        dividerHeight = Math.max(1, DensityUtil.dp2px(context, 0.5f));
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    private boolean needDivider(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers children that are being removed or are not bound to an adapter
        // position; they get neither space nor a line.
        return position != RecyclerView.NO_POSITION && !(hasHeader && position == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, needDivider(parent, view) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!needDivider(parent, child)) {
                continue;
            }
            // The bottom margin is added because the reserved offset sits outside the child's
            // margins, so the line starts where that strip begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
