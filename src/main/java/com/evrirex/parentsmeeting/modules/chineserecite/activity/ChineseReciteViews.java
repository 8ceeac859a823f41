/*
 * Builds the recite screens' shared views in code. text makes a TextView of the given sp size and
 * color. titleBar appends a 48 dp bar to root, with a back button and a centered title, and
 * returns the title so the caller can change it later.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chineserecite.R;

/**
 * The title bar and texts the recite screens share.
 */
final class ChineseReciteViews {

    private ChineseReciteViews() {
    }

    static TextView text(Activity activity, int sp, String color) {
        TextView textView = new TextView(activity);
        // Using sp units makes the text size follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // "333333" without the '#'.
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    /**
     * Back on the left (closes the screen) and the title in the middle; returns the title view.
     */
    static TextView titleBar(final Activity activity, LinearLayout root, String title) {
        RelativeLayout bar = new RelativeLayout(activity);
        ImageView back = new ImageView(activity);
        back.setImageResource(R.drawable.ic_broswer_back_dark);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so the activity's own back
                // handling still runs.
                activity.onBackPressed();
            }
        });
        bar.addView(back, new RelativeLayout.LayoutParams(XesDensityUtils.dp2px(48), XesDensityUtils.dp2px(48)));
        TextView tvTitle = text(activity, 17, "#333333");
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centered across the whole bar, not in the space to the right of the back
        // button.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, titleParams);
        // The bar is appended after root's existing children, so call this before adding the page
        // content.
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(48)));
        return tvTitle;
    }
}
