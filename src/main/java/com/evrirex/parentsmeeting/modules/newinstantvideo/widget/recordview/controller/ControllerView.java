package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record controls of the speech recorder (record / pause, redo, album / preview, progress
 * and tip): {@link ControllerView3}, under the name the recorder uses. Its states, actions and
 * callbacks are ControllerView3's.
 */
public class ControllerView extends ControllerView3 {

    public ControllerView(Context context) {
        super(context);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
