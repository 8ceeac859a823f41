/*
 * A single-line coupon label with a fixed height, centred text, a red default text colour and a
 * rounded stroked background. The constructor derives padding, text size and spacing from dp
 * values, and picks the larger ones only when isAdaptPad is set and the device is a tablet.
 * setData then supplies the text and a colour string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

public class CouponTagView extends AppCompatTextView {
    private boolean isFull;
    private int horizontalSpacing = 10;
    private int mHeight = XesDensityUtils.dp2px(18);
    private int itemPaddingLeft, itemPaddingRight, itemPaddingTop, itemPaddingBottom;
    private int mTextSize;
    private int textColor;
    private Drawable bgDrawable;
    private boolean isAdaptPad;
    private GradientDrawable drawable;

    public CouponTagView(Context context) {
        this(context, null);
    }

    public CouponTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Phone sizes are 3 dp side padding, 0.5 dp top and bottom, 11 sp text and 6 dp spacing;
        // the tablet branch uses 6, 1, 19 and 9.
        itemPaddingLeft = XesDensityUtils.dp2px(isAdaptPad && XesDeviceInfoUtils.isTablet(context) ? 6 : 3);
        itemPaddingRight = itemPaddingLeft;
        itemPaddingTop = XesDensityUtils.dp2px(isAdaptPad && XesDeviceInfoUtils.isTablet(context) ? 1 : 0.5f);
        itemPaddingBottom = itemPaddingTop;
        mTextSize = (isAdaptPad && XesDeviceInfoUtils.isTablet(context)) ? 19 : 11;
        horizontalSpacing = XesDensityUtils.dp2px(isAdaptPad && XesDeviceInfoUtils.isTablet(context) ? 9 : 6);
        textColor = ContextCompat.getColor(context, R.color.COLOR_F93834);
        setHeight(mHeight);
        setGravity(TEXT_ALIGNMENT_CENTER);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Vertical padding is 0 here, and the text is centred inside the fixed mHeight instead.
        setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
        setTextSize(mTextSize);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);//超出在尾部显示省略号, ...
        setBackgroundResource(R.drawable.shape_corners_4_fc9b99_stroke);
        // The background must inflate to a GradientDrawable or this cast throws. Keeping the
        // reference lets callers restyle the shape through getDrawable.
        drawable = (GradientDrawable) getBackground();
    }

    public void setData(String text, String labelColor) {
        try {
            // The text is set before the colour is parsed, so an unparsable colour string leaves
            // the new text showing in the previous colour, and the exception is only printed.
            setText(text);
            setTextColor(Color.parseColor(labelColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(GradientDrawable drawable) {
        this.drawable = drawable;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }
}
