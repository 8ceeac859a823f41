package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The role play's dialogue list: while "un-scroll" is set, the student's touches don't scroll it (the
 * page scrolls it to the line being read).
 */
public class CustomUnScorllListView extends ListView {

    private boolean unScroll;

    public CustomUnScorllListView(Context context) {
        super(context);
    }

    public CustomUnScorllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUnScorllListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnScroll(boolean unScroll) {
        this.unScroll = unScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (unScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
