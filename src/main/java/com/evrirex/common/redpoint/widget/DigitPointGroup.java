package com.evrirex.common.redpoint.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

/**
 * Shows one red point: the unread number in a red pill ("99+" above 99) or a plain red dot.
 */
public class DigitPointGroup extends LinearLayout {

    private static final int MAX_NUMBER = 99;
    private static final int COLOR_RED = Color.parseColor("#F93834");

    private final TextView numberView;
    private final View pointView;
    /**
     * Sizes come from dimension resources, which pads replace.
     */
    private boolean supportPad;

    public DigitPointGroup(Context context) {
        this(context, null);
    }

    public DigitPointGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitPointGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DigitPointGroup);
        supportPad = typedArray.getBoolean(R.styleable.DigitPointGroup_dSupportPad, false);
        typedArray.recycle();
        setGravity(Gravity.CENTER);

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setGravity(Gravity.CENTER);
        numberView.setIncludeFontPadding(false);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(R.dimen.xes_dp_value_9, 9));
        int padding = size(R.dimen.xes_dp_value_8, 8) / 2;
        numberView.setPadding(padding, 1, padding, 1);
        numberView.setMinWidth(size(R.dimen.xes_dp_value_16, 16));
        numberView.setBackground(pill(size(R.dimen.xes_dp_value_16, 16)));
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        pointView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(COLOR_RED);
        pointView.setBackground(dot);
        int pointSize = size(R.dimen.xes_dp_value_8, 8);
        addView(pointView, new LayoutParams(pointSize, pointSize));

        numberView.setVisibility(GONE);
        pointView.setVisibility(GONE);
    }

    private int size(int dimenRes, int dp) {
        return supportPad ? getResources().getDimensionPixelSize(dimenRes) : XesDensityUtils.dp2px(dp);
    }

    private GradientDrawable pill(int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(COLOR_RED);
        drawable.setCornerRadius(height / 2f);
        return drawable;
    }

    /**
     * Shows the red point of data; hides when isShow is false or the data shows nothing.
     */
    public void setData(boolean isShow, ObserverData data) {
        if (!isShow || data == null || !data.isShow) {
            setVisibility(GONE);
            return;
        }
        setData(true, data.showType, data.unRead);
    }

    /**
     * @param showType {@link ObserverData#SHOW_TYPE_NUMBER} or {@link ObserverData#SHOW_TYPE_POINT}
     * @param unRead   the number shown for a number type
     */
    public void setData(boolean isShow, int showType, int unRead) {
        if (isShow && showType == ObserverData.SHOW_TYPE_NUMBER && unRead > 0) {
            numberView.setText(unRead > MAX_NUMBER ? MAX_NUMBER + "+" : String.valueOf(unRead));
            numberView.setVisibility(VISIBLE);
            pointView.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (isShow && showType == ObserverData.SHOW_TYPE_POINT) {
            numberView.setVisibility(GONE);
            pointView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
