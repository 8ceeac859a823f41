package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public class InterConstraintLayout extends ConstraintLayout {
    private int movex;
    private int moveY;
    private float downX;
    private float downY;
    private NestedScrollView parentScrollview;
    private EditText editText;

    public InterConstraintLayout(Context context) {
        this(context, null);
    }

    public InterConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with fresh totals.
                moveY = 0;
                movex = 0;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // getX and getY are pointer positions inside this layout, so the distance moved
                // is measured from the down position.
                moveY = (int) Math.abs(ev.getY() - downY);
                movex = (int) Math.abs(ev.getX() - downX);
                // Once either distance passes 50, the gesture is taken from the children and the
                // remaining events go to this layout's onTouchEvent.
                if (movex > 50 || moveY>50) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (movex > 50 || moveY > 50) {
                    return true;
                }
                break;
        }
            return super.onInterceptTouchEvent(ev);
    }
}
