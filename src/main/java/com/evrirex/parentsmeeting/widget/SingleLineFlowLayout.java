package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.base.R;

import java.util.Arrays;
import java.util.List;

/**
 * One row of single-line text tags. Tags past the available width are laid out with empty bounds
 * instead of starting a second row.
 */
public class SingleLineFlowLayout extends LinearLayout {

    private int horizontalSpacing = 10;

    /**
     * In pixels. initData overwrites it on every setData, so a value set before setData does not
     * last.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //标记是否填满
    private boolean isFull;
    private boolean isAdaptPad;

    /**
     * Clears the old tags first. An empty list leaves the view empty and keeps the previous
     * isAdaptPad and style values.
     */
    public void setData(List<String> strings, boolean isAdaptPad) {
        removeAllViews();
        if (XesEmptyUtils.isEmpty(strings)) {
            return;
        }
        // Set before initData, which reads it to decide on tablet sizes.
        this.isAdaptPad = isAdaptPad;
        // Clears isFull and restores the default paddings, text size, spacing, color and
        // background, replacing values from the setters.
        initData();
        for (int i = 0; i < strings.size(); i++) {
            if (isFull) {
                break;
            }
            TextView textView = initItemView(strings.get(i));
            addView(textView);
        }
    }

    public void setData(List<String> strings) {
        setData(strings, false);
    }

    private int itemPaddingLeft;
    private int itemPaddingTop;
    private int itemPaddingRight;
    private int itemPaddingBottom;
    private int mTextSize;

    private Drawable bgDrawable;
    private int textColor;

    private void initData() {
        isFull = false;
        itemPaddingLeft = XesDensityUtils.dp2px(4);
        // Horizontal padding is symmetric and vertical padding is symmetric. Example: 4dp left and
        // right, 0.5dp top and bottom on phones.
        itemPaddingRight = itemPaddingLeft;
        itemPaddingTop = XesDensityUtils.dp2px(.5f);
        itemPaddingBottom = itemPaddingTop;

        // Only when isAdaptPad is set and the device is a tablet are the larger sizes used.
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            itemPaddingLeft = XesDensityUtils.dp2px(6);
            itemPaddingRight = itemPaddingLeft;
            itemPaddingTop = XesDensityUtils.dp2px(1);
            itemPaddingBottom = itemPaddingTop;
        }

        // Taken as sp by TextView.setTextSize(float), unlike the pixel paddings above.
        mTextSize = 13;
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            mTextSize = 19;
        }
        horizontalSpacing = XesDensityUtils.dp2px(6);
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            horizontalSpacing = XesDensityUtils.dp2px(9);
        }
        textColor = ContextCompat.getColor(getContext(), R.color.COLOR_BE8243);
        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_corners_2dp_24dcaf80);
    }

    /**
     * Overridden: stores the padding for tags built later and leaves this view's own padding, read
     * by onMeasure and onLayout, untouched.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.itemPaddingLeft = left;
        this.itemPaddingTop = top;
        this.itemPaddingRight = right;
        this.itemPaddingBottom = bottom;
    }

    /**
     * initData replaces this with the default drawable on the next setData.
     */
    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTextColor(int colorId) {
        this.textColor = ContextCompat.getColor(getContext(), colorId);
    }

    public void setBackGround(int resId) {
        ContextCompat.getDrawable(getContext(), resId);

    }

    /**
     * Single line with an end ellipsis, so text that is too long is shortened and the tag height
     * stays one line.
     */
    private TextView initItemView(String string) {
        TextView textView = new TextView(getContext());
        textView.setText(string);
        textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        textView.setTextSize(mTextSize);
        textView.setTextColor(textColor);
        // Each tag gets its own copy of the Drawable.
        textView.setBackground(bgDrawable.getConstantState().newDrawable());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void addStrings(String... strings) {
        setData(Arrays.asList(strings));
    }

    /**
     * Always takes the full width from the spec. The height is the vertical padding plus the
     * tallest tag that fits. Example: width 200, spacing 10, tags 90, 120 and 60 wide. These give
     * 100, then 220 which does not fit and is skipped, then 170 < 200 which fits. The first and
     * third tags set the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**最大宽度*/
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        lineWidth = lineWidth + paddingLeft + paddingRight;
        height = height + paddingTop + paddingBottom;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                int childWidth = childView.getMeasuredWidth() + 0;
                int childHeight = childView.getMeasuredHeight() + 0;
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                // horizontalSpacing is added after each tag, including the last.
                childWidth = childWidth + layoutParams.leftMargin + layoutParams.rightMargin + horizontalSpacing;
                childHeight = childHeight + layoutParams.topMargin + layoutParams.bottomMargin;

                // children that don't fit are skipped (except the first), later narrower ones may still fit
                if ((lineWidth + childWidth) < width || i == 0) {
                    lineWidth = lineWidth + childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
            }
        }
        height = height + lineHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * Lays tags out left to right from the left padding, with their tops at the top padding. Tags
     * that don't fit get empty bounds while later narrower ones can still be placed. Any overflow
     * sets isFull.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;

        int childRight = 0;
        int childTop = 0;
        int childLeft = 0;
        int childBottom = 0;
        int childWidth = 0;
        int childHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                childWidth = childView.getMeasuredWidth();
                childHeight = childView.getMeasuredHeight();
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                int leftMargin = layoutParams.leftMargin;
                int topMargin = layoutParams.topMargin;
                int rightMargin = layoutParams.rightMargin;
                int bottomMargin = layoutParams.bottomMargin;
                childWidth = childWidth + leftMargin + rightMargin + horizontalSpacing;
                childHeight = childHeight + topMargin + bottomMargin;

                if ((lineWidth + childWidth) <= r - l) {
                    lineWidth = lineWidth + childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);

                    childLeft = leftMargin + paddingLeft;
                    childTop = topMargin + paddingTop;
                    childRight = childLeft + childView.getMeasuredWidth();
                    childBottom = childTop + childView.getMeasuredHeight();

                    // paddingLeft serves as the running x position and only moves for placed tags.
                    paddingLeft = paddingLeft + childWidth;
                } else {
                    // An overflowing first tag is still drawn, with its right edge at the view's
                    // width minus its right padding and right margin.
                    if (i == 0) {
                        lineWidth = lineWidth + childWidth;
                        lineHeight = Math.max(lineHeight, childHeight);
                        childLeft = leftMargin + paddingLeft;
                        childTop = topMargin + paddingTop;
                        childRight = (r - l) - paddingRight - rightMargin;
                        childBottom = childTop + childView.getMeasuredHeight();
                        paddingLeft = paddingLeft + childWidth;
                    } else {
                        // Empty bounds keep the tag attached while it occupies no area.
                        childRight = 0;
                        childBottom = 0;
                        childLeft = 0;
                        childTop = 0;
                    }
                    isFull = true;
                }
                childView.layout(childLeft, childTop, childRight, childBottom);
            }
        }

    }
}
