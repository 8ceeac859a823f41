/*
 * Builds a title bar entirely in code on a RelativeLayout: a 48 dp back image pinned left, a
 * centred single-line title, and a text button pinned right that starts hidden. By default the
 * back image calls the Activity's onBackPressed, and setLeftClick replaces that listener outright.
 * The setters only touch these three child views, so they can be called in any order after
 * construction.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

/**
 * The title bar of the homework screens: back on the left (finishes the screen unless another
 * click is set), the title in the middle and one text button on the right
 * (R.id.ivTitleRightImg1_homework, hidden until shown).
 */
public class HomeworkTitleView extends RelativeLayout {
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight1;

    public HomeworkTitleView(Context context) {
        this(context, null);
    }

    public HomeworkTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeworkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 48 dp matches the back image's square and the right button's height, so the bar is never
        // shorter than its tap targets.
        setMinimumHeight(XesDensityUtils.dp2px(48));
        ivLeft = new ImageView(context);
        ivLeft.setImageResource(R.drawable.ic_broswer_back_dark);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams leftParams = new LayoutParams(XesDensityUtils.dp2px(48), XesDensityUtils.dp2px(48));
        leftParams.addRule(CENTER_VERTICAL);
        addView(ivLeft, leftParams);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can handle back; in any other context the default tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The title is capped at 220 dp and cut with an ellipsis at the end. It is centred in the
        // whole bar, not between the side views, so this cap is what limits how far a long title
        // spreads toward them.
        tvTitle.setMaxWidth(XesDensityUtils.dp2px(220));
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        tvRight1 = new TextView(context);
        // A resource id, so other code can find this button with findViewById on the bar or on one
        // of its parents.
        tvRight1.setId(R.id.ivTitleRightImg1_homework);
        tvRight1.setTextColor(Color.parseColor("#666666"));
        tvRight1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight1.setGravity(Gravity.CENTER);
        tvRight1.setPadding(XesDensityUtils.dp2px(16), 0, XesDensityUtils.dp2px(16), 0);
        tvRight1.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRight1, rightParams);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Replaces the default back behaviour; passing null leaves the image with no click listener.
     */
    public void setLeftClick(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    /**
     * Despite the name, this takes a View visibility constant (VISIBLE, INVISIBLE or GONE), so it
     * can also show the image again.
     */
    public void setLeftHide(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    public void setRightClick(OnClickListener listener) {
        tvRight1.setOnClickListener(listener);
    }

    /**
     * Same as setLeftHide but for the right button, which starts GONE and must be set VISIBLE here
     * before its text shows on screen.
     */
    public void setRight1Hide(int visibility) {
        tvRight1.setVisibility(visibility);
    }

    public void setRight1Text(String text) {
        tvRight1.setText(text);
    }
}
