package com.evrirex.parentsmeeting.modules.happyexplore.widget.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round record progress of the explore recorder: the speech video module's
 * {@link com.evrirex.parentsmeeting.modules.newinstantvideo.widget.CircleArcProgressView}, under the
 * name the explore layouts use.
 */
public class CircleArcProgressView extends com.evrirex.parentsmeeting.modules.newinstantvideo.widget.CircleArcProgressView {

    public CircleArcProgressView(Context context) {
        super(context);
    }

    public CircleArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
