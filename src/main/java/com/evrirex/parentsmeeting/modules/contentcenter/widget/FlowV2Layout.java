/*
 * Places visible children in rows, filling each row left to right and starting a new row when the
 * next child plus horizontalSpacing would pass the content width. onMeasure simulates the wrapping
 * to find the widest row and the sum of the row heights, and onLayout repeats the same walk with
 * the final width to position each child. Both passes count a child's margins as part of its size
 * and skip GONE children. The layout-params overrides make every child carry MarginLayoutParams,
 * which both passes cast to.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when one does not fit, like words in
 * a paragraph; margins of the children are kept.
 */
public class FlowV2Layout extends ViewGroup {
    /**
     * Extra space between two children of a line, and between two lines; none by default.
     */
    protected int horizontalSpacing;
    protected int verticalSpacing;

    public FlowV2Layout(Context context) {
        super(context);
    }

    public FlowV2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowV2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This content width is the wrap limit, unless the width spec is UNSPECIFIED, in which
        // case every child goes on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width with nothing marked as used, so a
            // single child may be as wide as the whole content area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int gap = lineWidth > 0 ? horizontalSpacing : 0;
            // A row wraps only if it already holds a child, so a child wider than maxWidth still
            // gets a row of its own. Example: with maxWidth 100, spacing 10 and children 40 wide,
            // the row widths go 40, then 40+10+40=90, then 90+10+40=140 > 100, which wraps and
            // leaves usedWidth at 90.
            if (!unbounded && lineWidth > 0 && lineWidth + gap + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
                gap = 0;
            }
            lineWidth += gap + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        // The last row is never closed inside the loop, so its height is added here, with no
        // trailing verticalSpacing.
        totalHeight += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // left already includes the spacing after the previous child, so this test matches
            // measure's lineWidth + gap + childWidth test when the final width equals the size
            // measured against.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) before the child is added, so the casts in measure
        // and layout hold.
        return p instanceof MarginLayoutParams;
    }
}
