/*
 * RecyclerView whose own touch handler never consumes a touch event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ChatPassClickRecycleView extends RecyclerView {
    public ChatPassClickRecycleView(Context context) {
        super(context);
    }

    public ChatPassClickRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPassClickRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handler is skipped, so drag scrolling through this view's own touch
        // handling does not happen and unconsumed touches go to the parent.
        return false;
    }
}
