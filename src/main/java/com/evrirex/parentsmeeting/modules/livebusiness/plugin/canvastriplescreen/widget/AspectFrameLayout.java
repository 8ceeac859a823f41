/*
 * A FrameLayout that, when a positive width-to-height ratio is set, forces its height from the
 * width it is given. The ratio comes from the content_aspect attribute or from setAspect. The
 * width spec is always passed through unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class AspectFrameLayout extends FrameLayout {
    /**
     * Zero or less leaves measuring to FrameLayout unchanged.
     */
    private float aspect = 0.0f;

    public AspectFrameLayout(Context context) {
        this(context, null);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRelativeLayout);
        // Defaults to 0 when the attribute is absent, so the override stays off.
        aspect = a.getFloat(R.styleable.AspectRelativeLayout_content_aspect, 0);
        a.recycle();
    }

    public void setAspect(float aspect) {
        // No layout is requested here, so the new ratio applies on the next measure pass.
        this.aspect = aspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width when an aspect ratio (width / height) is set
        if (aspect > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is exact whatever the parent asked for. For example, width 900 and aspect
            // 1.5 give height 600; the cast truncates fractions.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspect), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
