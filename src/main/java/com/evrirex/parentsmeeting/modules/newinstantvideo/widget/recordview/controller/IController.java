/*
 * Adds no behaviour of its own: a RelativeLayout subclass whose three constructors only pass their
 * arguments to the matching RelativeLayout constructor, so it can be created from code or inflated
 * from XML.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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
