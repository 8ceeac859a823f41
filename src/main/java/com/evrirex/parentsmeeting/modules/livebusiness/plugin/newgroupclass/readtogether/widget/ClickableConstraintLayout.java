/*
 * A ConstraintLayout that claims every touch event its children leave unhandled, so those touches
 * never reach the views behind it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ClickableConstraintLayout extends ConstraintLayout {

    public ClickableConstraintLayout(Context context) {
        super(context);
    }

    public ClickableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for every event, including ACTION_DOWN, keeps the whole gesture here.
        // Children still receive touches first through normal dispatch.
        return true;
    }
}
