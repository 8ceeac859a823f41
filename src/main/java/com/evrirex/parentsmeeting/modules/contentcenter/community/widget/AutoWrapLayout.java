package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.contentcenter.widget.FlowV2Layout;

/**
 * Row of topic tags on a work's detail card that wraps onto a new line when the tags do not fit.
 */
public class AutoWrapLayout extends FlowV2Layout {

    public AutoWrapLayout(Context context) {
        super(context);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Space between two tags of a line.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        horizontalSpacing = horizontalPadding;
        requestLayout();
    }

    /**
     * Space between two lines of tags.
     */
    public void setVerticalPadding(int verticalPadding) {
        verticalSpacing = verticalPadding;
        requestLayout();
    }
}
