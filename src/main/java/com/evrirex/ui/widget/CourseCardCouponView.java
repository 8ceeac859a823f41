package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A coupon chip on a course card (its title and subtitle are in its layout), on a light ground
 * with a thin edge.
 */
public class CourseCardCouponView extends RelativeLayout {

    private static final int CORNER_DP = 2;

    public CourseCardCouponView(Context context) {
        this(context, null);
    }

    public CourseCardCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable ground = new GradientDrawable();
            ground.setColor(Color.parseColor("#FFF5F0"));
            ground.setStroke(Math.max(1, Math.round(0.5f * density)), Color.parseColor("#FF7A45"));
            ground.setCornerRadius(CORNER_DP * density);
            setBackground(ground);
        }
    }
}
