/*
 * Turns each touch gesture on this layout into step-by-step screen-space drag deltas reported to a
 * single OnMove listener, followed by an end call. onTouchEvent feeds every event to handleAction
 * before any default handling.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MoveView extends RelativeLayout {

    float lastX, lastY;
    private OnMove onMove;

    public MoveView(Context context) {
        super(context);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleAction(event);
        // Claiming ACTION_DOWN makes the view receive the rest of the gesture even when the
        // default handling would decline it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void handleAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the deltas are not affected by the view
                // moving while it is dragged.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Each delta is measured from the previous event, not from the down point. Raw x
                // values of 100, 104 and 110 give deltas of 4 and then 6.
                float dx = rawX - lastX;
                float dy = rawY - lastY;
                if (onMove != null) {
                    onMove.move(dx, dy);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (onMove != null) {
                    // Cancel is handled like up, and the listener gets the last raw position
                    // recorded, not a delta.
                    onMove.onEnd(lastX, lastY);
                }
                break;
        }
    }


    public void setOnMove(OnMove onMove) {
        this.onMove = onMove;
    }


    public interface OnMove {
        /**
         * In MoveView, move receives the step delta in pixels, and onEnd receives the last raw
         * screen position.
         */
        void move(float x, float y);

        void onEnd(float x, float y);
    }
}
