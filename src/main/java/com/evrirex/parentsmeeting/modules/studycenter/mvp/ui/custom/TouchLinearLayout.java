/*
 * A LinearLayout that dispatches touch events to its children as usual but reports any Exception
 * thrown during dispatch to XrsCrashReport instead of letting it propagate.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evrirex.common.base.XrsCrashReport;

public class TouchLinearLayout extends LinearLayout {

    public TouchLinearLayout(final Context context) {
        super(context);
    }

    public TouchLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr,
                             final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Starts true so a touch whose dispatch throws counts as consumed by this view and the
        // rest of the gesture still comes here.
        boolean dispatchTouchEvent = true;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }

        return dispatchTouchEvent;
    }
}
