/*
 * A RelativeLayout that inflates the landscape record layout into itself and can make itself
 * visible with show().
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;

public class OratorOrientationLandView extends RelativeLayout {

    private View viewLand;

    public OratorOrientationLandView(Context context) {
        this(context, null);
    }

    public OratorOrientationLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorOrientationLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with a non-null root attaches the layout to this view and returns the root,
        // so viewLand is this view itself and show() makes the whole view visible.
        viewLand = View.inflate(context, R.layout.orator_layout_plan_record_land_xiu, this);
    }

    public void show() {
        viewLand.setVisibility(VISIBLE);
    }

}
