/*
 * A RelativeLayout that inflates the portrait record layout into itself and can make itself
 * visible with show().
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;

public class OratorOrientationPortView extends RelativeLayout {

    private View viewPort;

    public OratorOrientationPortView(Context context) {
        this(context, null);
    }

    public OratorOrientationPortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorOrientationPortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with a non-null root attaches the layout to this view and returns the root,
        // so viewPort is this view itself and show() makes the whole view visible.
        viewPort = View.inflate(context, R.layout.orator_layout_plan_record_xiu, this);
    }

    public void show() {
        viewPort.setVisibility(VISIBLE);
    }

}
