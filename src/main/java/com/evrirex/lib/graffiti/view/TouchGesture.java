/*
 * Turns touches on a view into normalized graffiti updates. Each down, move, and up-or-cancel goes
 * to the ProduceCallBack with the view index, a phase code and the touch point divided by the
 * canvas size. A Callback, when set, can refuse touches. The divisor comes from the course size
 * when useTile is on, else from LocalCanvasSize.
 */
package com.evrirex.lib.graffiti.view;

import android.view.MotionEvent;
import android.view.View;

import com.evrirex.lib.graffiti.EngineViewInterface;
import com.evrirex.lib.graffiti.LocalCanvasSize;

public class TouchGesture {

    public void setProduceCallBack(EngineViewInterface.ProduceCallBack produceCallBack) {
        this.produceCallBack = produceCallBack;
    }

    private EngineViewInterface.ProduceCallBack produceCallBack;
    private boolean useTile;

    public void setUseTile(boolean useTile) {
        this.useTile = useTile;
    }

    private int courseWidth;
    private int courseHeight;

    public void setCourseWidth(int courseWidth) {
        this.courseWidth = courseWidth;
    }

    public void setCourseHeight(int courseHeight) {
        this.courseHeight = courseHeight;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback;

    /**
     * Returns false for a null event or when the Callback refuses, so the view does not consume
     * it. Every other action returns true, even one that matches no case and reports nothing.
     */
    public boolean onTouchEvent(int viewIndex, View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (callback != null) {
            if (!callback.touchable()) {
                return false;
            }
        }
        int what = event.getAction();
        // Float division: with a width of 600, a touch at x = 300 reports 0.5. A zero size gives
        // Infinity or NaN rather than an exception.
        float width = useTile ? courseWidth : LocalCanvasSize.sdkInner().getWidth();
        float height = useTile ? courseHeight : LocalCanvasSize.sdkInner().getHeight();
        float x = event.getX();
        float y = event.getY();
        // coordinates are reported normalized to the canvas size; 1 = down, 2 = move, 3 = up/cancel
        switch (what) {
            case MotionEvent.ACTION_DOWN:
                if (produceCallBack != null)
                    produceCallBack.onGraffitiUpdate(viewIndex, 1, x / width, y / height);
                break;
            case MotionEvent.ACTION_MOVE:
                if (produceCallBack != null)
                    produceCallBack.onGraffitiUpdate(viewIndex, 2, x / width, y / height);
                break;
            // Cancel shares code 3 with up, so the receiver ends the stroke the same way in both
            // cases.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (produceCallBack != null)
                    produceCallBack.onGraffitiUpdate(viewIndex, 3, x / width, y / height);
                break;
        }
        return true;
    }

    public interface Callback {
        boolean touchable();
    }

}
