/*
 * A RelativeLayout that tells one registered listener whenever a finger goes down anywhere inside
 * it, including over child views, because the check runs in dispatchTouchEvent before children
 * receive the event. The event is never consumed or altered here, and it always continues to
 * normal dispatch afterwards.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * @description 该布局处理整个相对布局内的Touch事件
 */
public class TouchEventRelativeLayout extends RelativeLayout {


    public interface OnLayoutTouchLietener {
        /**
         * 当手指在此布局内按下时，进行回调
         */
        void onLayoutTouch();
    }



    private OnLayoutTouchLietener mOnLayoutTouchLietener;

    public TouchEventRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event skips the listener but still goes to the default dispatch.
        if(null == ev) {
            return super.dispatchTouchEvent(ev);
        }
        // getAction is compared whole, so only the first finger's down matches; later fingers
        // arrive as ACTION_POINTER_DOWN and do not trigger the callback.
        if(MotionEvent.ACTION_DOWN == ev.getAction()) {
            //当手指按下的时候
            if(null != mOnLayoutTouchLietener) {
                mOnLayoutTouchLietener.onLayoutTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null turns the callback off.
     */
    public void setOnLayoutTouchLietener(OnLayoutTouchLietener onLayoutTouchLietener) {
        mOnLayoutTouchLietener = onLayoutTouchLietener;
    }
}
