/*
 * Shows a list of strings as one row of single-line, end-ellipsized TextView chips. setData
 * rebuilds the children from the list, styling each chip with values that initData computes, which
 * are larger on tablets when pad adapting is requested. onMeasure takes the full given width and
 * sets the height to the vertical padding plus the tallest chip that fits. onLayout places chips
 * left to right, each followed by horizontalSpacing, and gives zero-size bounds to any chip that
 * does not fit, also setting isFull.
 */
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

public class SingleLineCoupons extends LinearLayout {

    /**
     * Gap in pixels added after every chip, the last one included, in both measuring and layout;
     * initData replaces this default each time data is set.
     */
    private int horizontalSpacing = 10;

    public SingleLineCoupons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //标记是否填满
    private boolean isFull;
    /**
     * Only takes effect when XesDeviceInfoUtils.isTablet also reports a tablet; then initData
     * picks the larger padding, text size and spacing.
     */
    private boolean isAdaptPad;

    /**
     * Removes all children first, so an empty list (as judged by XesEmptyUtils.isEmpty) leaves the
     * view empty; otherwise one chip is added per string, in list order.
     */
    public void setData(List<String> strings, boolean isAdaptPad) {
        removeAllViews();
        if (XesEmptyUtils.isEmpty(strings)) {
            return;
        }
        // Must be stored before initData runs, since initData reads it to choose the tablet
        // values.
        this.isAdaptPad = isAdaptPad;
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

    /**
     * Padding in pixels applied to each chip's TextView, not to this view.
     */
    private int itemPaddingLeft;
    private int itemPaddingTop;
    private int itemPaddingRight;
    private int itemPaddingBottom;
    /**
     * Passed to TextView.setTextSize, so it is in sp: 11, or 19 on an adapted tablet.
     */
    private int mTextSize;

    private Drawable bgDrawable;
    private int textColor;

    /**
     * Runs at the start of every non-empty setData, overwriting any values given earlier through
     * the style setters.
     */
    private void initData() {
        isFull = false;
        itemPaddingLeft = XesDensityUtils.dp2px(3);
        itemPaddingRight = XesDensityUtils.dp2px(3);
        itemPaddingTop = XesDensityUtils.dp2px(.5f);
        itemPaddingBottom = XesDensityUtils.dp2px(.5f);
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            itemPaddingLeft = XesDensityUtils.dp2px(6);
            itemPaddingRight = XesDensityUtils.dp2px(6);
            itemPaddingTop = XesDensityUtils.dp2px(1);
            itemPaddingBottom = XesDensityUtils.dp2px(1);
        }

        mTextSize = 11;
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            mTextSize = 19;
        }
        horizontalSpacing = XesDensityUtils.dp2px(6);
        if (isAdaptPad && XesDeviceInfoUtils.isTablet(getContext())) {
            horizontalSpacing = XesDensityUtils.dp2px(9);
        }
        textColor = ContextCompat.getColor(getContext(), R.color.COLOR_F93834);
        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_corners_4_fc9b99_stroke);
    }

    /**
     * Stores the values as chip padding and does not call super, so this call leaves the view's
     * own padding, which onMeasure and onLayout read, unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.itemPaddingLeft = left;
        this.itemPaddingTop = top;
        this.itemPaddingRight = right;
        this.itemPaddingBottom = bottom;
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

    private TextView initItemView(String string) {
        TextView textView = new TextView(getContext());
        textView.setText(string);
        textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        textView.setTextSize(mTextSize);
        textView.setTextColor(textColor);
        // Each chip gets its own copy of the Drawable.
        textView.setBackground(bgDrawable.getConstantState().newDrawable());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * The varargs are wrapped as a list and passed to setData, which clears existing chips, so
     * this replaces the row rather than adding to it.
     */
    public void addStrings(String... strings) {
        setData(Arrays.asList(strings));
    }

    /**
     * Width is always the spec size, whatever the mode. With width 300, no padding and spacing 18,
     * chips 100, 150 and 80 wide count as 118, 168 and 98: 118, then 286 < 300 fit, and 384 does
     * not, so the third is left out of the height.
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
        // The running width starts at the horizontal padding so the fit test counts it.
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
                childWidth = childWidth + layoutParams.leftMargin + layoutParams.rightMargin + horizontalSpacing;
                childHeight = childHeight + layoutParams.topMargin + layoutParams.bottomMargin;

                // children that don't fit are skipped (except the first), later narrower ones may still fit
                if ((lineWidth + childWidth) < width || i == 0) {
                    lineWidth = lineWidth + childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
            }
        }
        // Only one row is ever counted, so the height is the padding plus the tallest fitting
        // chip.
        height = height + lineHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * The fit test here uses <= against the view width, while onMeasure uses <, so a chip that
     * exactly fills the row is placed here but left out of the measured height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // paddingLeft is reused below as the x cursor for the next chip.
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

                    // Each chip is placed at its left margin past the cursor and keeps its
                    // measured size; the top is the margin below the top padding, so every chip
                    // shares one row.
                    childLeft = leftMargin + paddingLeft;
                    childTop = topMargin + paddingTop;
                    childRight = childLeft + childView.getMeasuredWidth();
                    childBottom = childTop + childView.getMeasuredHeight();

                    // The cursor advances by the chip's width plus margins and spacing. With
                    // spacing 18, chips 100 and 150 wide go at 0–100 and 118–268.
                    paddingLeft = paddingLeft + childWidth;
                } else {
                    // A first chip too wide for the row is still shown, with its right edge put at
                    // the view's width minus its right padding and right margin.
                    if (i == 0) {
                        lineWidth = lineWidth + childWidth;
                        lineHeight = Math.max(lineHeight, childHeight);
                        childLeft = leftMargin + paddingLeft;
                        childTop = topMargin + paddingTop;
                        childRight = (r - l) - paddingRight - rightMargin;
                        childBottom = childTop + childView.getMeasuredHeight();
                        paddingLeft = paddingLeft + childWidth;
                    } else {
                        // A zero rectangle keeps a chip that does not fit attached but not
                        // visible.
                        childRight = 0;
                        childBottom = 0;
                        childLeft = 0;
                        childTop = 0;
                    }
                    // Set when any chip fails the fit test, including an oversized first chip.
                    isFull = true;
                }
                childView.layout(childLeft, childTop, childRight, childBottom);
            }
        }

    }
}
