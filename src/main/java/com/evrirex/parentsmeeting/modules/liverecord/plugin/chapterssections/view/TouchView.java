/*
 * Provides a plain View that reports a tap to a TouchListener: ACTION_DOWN sets a flag, ACTION_UP
 * with the flag set clears it and fires onTouchClick, and ACTION_CANCEL clears it. Finger movement
 * is not checked, so a drag that starts on the view still counts as a tap.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧滑课程列表的时候，触摸外部触发关闭事件
 */
public class TouchView extends View {
    /**
     * Set on ACTION_DOWN so that only an ACTION_UP ending a gesture that began on this view fires
     * the listener.
     */
    private boolean touchClick = false;
    private TouchListener touchListener;
    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchClick = true;
                break;
            case MotionEvent.ACTION_UP:
                if (touchClick) {
                    touchClick = false;
                    if (touchListener != null) {
                        touchListener.onTouchClick();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchClick = false;
                break;
        }
        // The event still goes to View's own handling; only a clickable view gets true here for
        // ACTION_DOWN and so receives the ACTION_UP this logic needs.
        return super.onTouchEvent(event);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchClick();
    }
}
