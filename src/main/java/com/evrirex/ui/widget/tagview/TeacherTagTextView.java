package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small tag on a teacher card: one line of text in the tag's colours, on a rounded ground.
 */
public class TeacherTagTextView extends AppCompatTextView {

    private static final int HEIGHT_DP = 16;
    private static final int PADDING_DP = 3;
    private static final int MARGIN_DP = 4;
    private static final int CORNER_DP = 2;
    private static final int TEXT_SIZE_SP = 11;

    private final int mHeight;

    public TeacherTagTextView(Context context) {
        this(context, null);
    }

    public TeacherTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeight = Math.round(HEIGHT_DP * density);
        int padding = Math.round(PADDING_DP * density);
        setHeight(mHeight);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
        params.rightMargin = Math.round(MARGIN_DP * density);
        setLayoutParams(params);
    }

    /**
     * @param text      the tag's text
     * @param textColor its colour, e.g. "#BE8243"; the default when empty or wrong
     * @param bgColor   the ground's colour, e.g. "#24DCAF80"; none when empty or wrong
     */
    public void setData(String text, String textColor, String bgColor) {
        setText(text);
        Integer color = parseColor(textColor);
        if (color != null) {
            setTextColor(color);
        }
        Integer background = parseColor(bgColor);
        if (background != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(background);
            drawable.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
            setBackground(drawable);
        }
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the tag's height in px
     */
    public int getmHeight() {
        return mHeight;
    }
}
