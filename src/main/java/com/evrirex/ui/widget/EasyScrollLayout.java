/*
 * A FrameLayout that shifts its ordinary children up or down by a content offset through
 * translation. SpecialFooter children are placed by layout just below where the shifted content
 * ends. setContentOffset updates the translations and requests a layout, and onLayout then works
 * out each footer's top from the measured height plus the offset. Footers may change that position
 * through onFillLocation before they are laid out.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrirex.ui.widget.helper.SpecialFooter;

/**
 * A layout whose content can be moved by a content offset (negative: moved up, showing a
 * {@link SpecialFooter} child below it). The footer children measure themselves and place themselves
 * for the y their top would have below the moved content.
 */
public class EasyScrollLayout extends FrameLayout {
    private int contentOffset;
    private final int[] location = new int[2];

    public EasyScrollLayout(Context context) {
        this(context, null);
    }

    public EasyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public void setContentOffset(int offset) {
        // An unchanged offset returns early, which avoids a needless layout pass.
        if (contentOffset == offset) {
            return;
        }
        contentOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SpecialFooter)) {
                // Translation moves the drawing without a relayout; footers are left out because
                // onLayout positions them.
                child.setTranslationY(offset);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Footers are first measured by FrameLayout like any child, and are then given the
        // parent's specs through onMeasureDimen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SpecialFooter) {
                ((SpecialFooter) child).onMeasureDimen(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SpecialFooter) {
                // The shared array is reset for each footer, since onFillLocation may change
                // either entry.
                location[0] = 0;
                // With a measured height of 1000 and an offset of -200, the footer's top starts at
                // 800, just below content moved up by 200.
                location[1] = getMeasuredHeight() + contentOffset;
                ((SpecialFooter) child).onFillLocation(location[1], location);
                child.layout(location[0], location[1], location[0] + child.getMeasuredWidth(), location[1] + child.getMeasuredHeight());
            }
        }
    }
}
