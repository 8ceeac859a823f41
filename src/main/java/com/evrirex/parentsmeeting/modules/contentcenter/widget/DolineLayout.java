package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layer that floats over another view (the home list's refresh layout): touches that none of its
 * own children take are handed to that view, so the layer does not block scrolling or pulling
 * underneath it.
 */
public class DolineLayout extends LinearLayout {

    private View receiveEventView;
    private final int[] selfLocation = new int[2];
    private final int[] targetLocation = new int[2];

    public DolineLayout(Context context) {
        super(context);
    }

    public DolineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DolineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReceiveEventView(View view) {
        receiveEventView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (handled || receiveEventView == null) {
            return handled;
        }
        // The event is moved into the receiver's coordinates before it is passed on.
        getLocationOnScreen(selfLocation);
        receiveEventView.getLocationOnScreen(targetLocation);
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(selfLocation[0] - targetLocation[0], selfLocation[1] - targetLocation[1]);
        handled = receiveEventView.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
