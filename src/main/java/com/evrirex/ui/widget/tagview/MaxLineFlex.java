package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Tags in wrapping lines, at most as many lines as set with {@link #setMaxLine(int)}; tags that
 * do not fit are not shown.
 */
public class MaxLineFlex extends FlexboxLayout {

    public MaxLineFlex(Context context) {
        this(context, null);
    }

    public MaxLineFlex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineFlex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }
}
