/*
 * A ListView whose own onTouchEvent always returns false, so it never handles touches itself,
 * cannot be scrolled by dragging, and leaves those events to its parent.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoTouchScrollListView extends ListView {
    public NoTouchScrollListView(Context context) {
        super(context);
    }

    public NoTouchScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
