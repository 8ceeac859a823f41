/*
 * A RelativeLayout that adds no behavior of its own; its three constructors pass their arguments
 * straight to the superclass.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * description：控制实现类*
 */

public class IController extends RelativeLayout {
    public IController(Context context) {
        super(context);
    }

    public IController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
