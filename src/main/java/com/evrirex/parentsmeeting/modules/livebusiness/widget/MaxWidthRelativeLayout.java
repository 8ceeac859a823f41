/*
 * Caps the width a RelativeLayout can measure to, using a maxWidth attribute read from XML. Each
 * XML constructor reads the attribute once into mMaxWidth, and onMeasure rewrites the incoming
 * width spec before normal RelativeLayout measuring runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class MaxWidthRelativeLayout extends RelativeLayout {

    /**
     * Built from code, mMaxWidth stays 0, which onMeasure treats as no cap.
     */
    public MaxWidthRelativeLayout(Context context) {
        super(context);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getTypedArray(context, attrs, R.styleable.MaxWidthRelativeLayout);
        // A missing attribute yields 0, so the layout measures like a plain RelativeLayout.
        mMaxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthRelativeLayout_maxWidth, 0);
        a.recycle();
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyle) {

        super(context, attrs, defStyle);
        TypedArray a = getTypedArray(context, attrs, R.styleable.MaxWidthRelativeLayout);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthRelativeLayout_maxWidth, 0);
        a.recycle();
    }

    /**
     * Spec: Maximum allowed width.
     */
    int mMaxWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's width spec is clamped to the cap, so children may be narrower but
        // never wider. For example, maxWidth 300px gives a width of at most 300px.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The spec is rewritten only when a cap is set and the parent offers no limit or a larger
        // one: UNSPECIFIED becomes AT_MOST cap, and EXACTLY 500 with cap 300 becomes EXACTLY 300.
        // AT_MOST 200 with cap 300 is left as is.
        if (mMaxWidth != 0 && (widthMode == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthMeasureSpec) > mMaxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth,
                    widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the array of attributes.
     */
    private TypedArray getTypedArray(Context context, AttributeSet attrs, int[] res) {
        // Default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme; callers recycle the array.
        return context.obtainStyledAttributes(attrs, res, 0, 0);
    }

}
