package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A 1v6 student's card on a pad; the monitor window anchors its controls below it.
 */
public class Student1v6PadView extends Student1v6View {

    public Student1v6PadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Student1v6PadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
