package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tags laid out in lines that wrap: the teacher detail's
 * {@link com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.FlowLayout} under the
 * ui name.
 */
public class FlowLayout extends com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
