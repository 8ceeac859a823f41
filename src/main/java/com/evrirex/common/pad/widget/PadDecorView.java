/*
 * A FrameLayout subclass that adds no behaviour of its own. Each of its four constructors passes
 * its arguments straight to the matching FrameLayout constructor, so it can be built from code or
 * inflated from XML with or without default style values.
 */
package com.evrirex.common.pad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PadDecorView extends FrameLayout {

    public PadDecorView(Context context) {
        super(context);
    }

    public PadDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PadDecorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
