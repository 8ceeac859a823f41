/*
 * RelativeLayout that turns touch input into drag deltas and an end event for a registered OnMove,
 * and still performs a click on a near-stationary tap. onTouchEvent first passes each event to
 * handleAction, which tracks the last raw position. It then handles down and up itself to tell
 * taps from drags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MoveView extends RelativeLayout {

    public MoveView(Context context) {
        super(context);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last raw screen position seen, updated on down and after each move; each delta is measured
     * from it.
     */
    float lastX;
    float lastY;
    /**
     * Raw position at ACTION_DOWN, used only to tell a tap from a drag.
     */
    float touchX;
    float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        handleAction(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = e.getRawX();
            touchY = e.getRawY();
            // Returning true on down is what makes this view receive the later move and up events.
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float x = e.getRawX();
            float y = e.getRawY();
            // Less than 5 px of travel on both axes counts as a click; for example, down at
            // (100,100) and up at (103,98).
            if (Math.abs(touchX - x) < 5 && Math.abs(touchY - y) < 5) {
                performClick();
            }
        }
        return super.onTouchEvent(e);
    }

    public void handleAction(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so the delta stays correct while the view
                // itself moves under the finger. For example, last (100,100) and now (110,105)
                // gives move(10,5).
                float moveX = e.getRawX() - lastX;
                float moveY = e.getRawY() - lastY;
                if (onMove != null) {
                    onMove.move(moveX, moveY);
                }
                lastX = e.getRawX();
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = e.getRawX();
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // onEnd receives the last recorded position, not the coordinates of the up or
                // cancel event.
                if (onMove != null) {
                    onMove.onEnd(lastX, lastY);
                }
                break;
        }
    }

    private OnMove onMove;

    public void setOnMove(OnMove onMove) {
        this.onMove = onMove;
    }

    public interface OnMove {
        void move(float moveX, float moveY);

        void onEnd(float x, float y);
    }
}
