/*
 * A RelativeLayout that paints a rounded-rectangle shadow as its own background bitmap and pads
 * its children clear of it. The constructors read the style attributes and set padding per enabled
 * side. onSizeChanged renders the bitmap at the new size, and invalidateShadow forces a re-render
 * through the next layout pass. A flag is consumed by whichever of onSizeChanged or onLayout runs
 * first, so one request draws once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 有阴影效果的 RelativeLayout
 */
public class ShadowLayout extends RelativeLayout {
    private int mShadowColor;   //阴影颜色
    private float mCornerRadius;    //圆角
    private float mDx;  //阴影偏移
    private float mDy;  //阴影偏移
    private float mShadowLimit;     //阴影延展

    private boolean leftShow;
    private boolean rightShow;
    private boolean topShow;
    private boolean bottomShow;

    /**
     * When false, a size change re-renders only if there is no background yet or a re-render was
     * requested.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    /**
     * Set by invalidateShadow and cleared by the first of onSizeChanged or onLayout to act on it.
     */
    private boolean mForceInvalidateShadow = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped because Bitmap.createBitmap rejects a zero width or height.
        if (w > 0 && h > 0 && (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers an invalidateShadow call when the size did not change, so onSizeChanged never
        // ran.
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(right - left, bottom - top);
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }


    /**
     * requestLayout makes onLayout run, which is where the forced re-render happens.
     */
    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        this.requestLayout();
        this.invalidate();
    }

    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);

        // Each side's padding is the blur reach plus the offset size; e.g. limit 5 and dx -3 give
        // 8 px on left and right, and a hidden side gets 0.
        int paddingLeft = (int) (mShadowLimit + Math.abs(mDx));
        int paddingTop = (int) (mShadowLimit + Math.abs(mDy));
        int paddingRight = (int) (mShadowLimit + Math.abs(mDx));
        int paddingBottom = (int) (mShadowLimit + Math.abs(mDy));

        this.setPadding(leftShow ? paddingLeft : 0,
                topShow ? paddingTop : 0,
                rightShow ? paddingRight : 0,
                bottomShow ? paddingBottom : 0);
    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowLimit, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // setBackgroundDrawable is used on API 16 and below, setBackground on later versions.
        if (Build.VERSION.SDK_INT <= 16) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = getTypedArray(context, attrs, R.styleable.LrShadowLayout);
        if (attr == null) {
            return;
        }
        try {
            leftShow = attr.getBoolean(R.styleable.LrShadowLayout_hl_leftShow, true);
            rightShow = attr.getBoolean(R.styleable.LrShadowLayout_hl_rightShow, true);
            bottomShow = attr.getBoolean(R.styleable.LrShadowLayout_hl_bottomShow, true);
            topShow = attr.getBoolean(R.styleable.LrShadowLayout_hl_topShow, true);
            // Unset dimensions default to 5 and 0, taken as pixels.
            mCornerRadius = attr.getDimension(R.styleable.LrShadowLayout_hl_cornerRadius, 5);
            mShadowLimit = attr.getDimension(R.styleable.LrShadowLayout_hl_shadowLimit, 5);
            mDx = attr.getDimension(R.styleable.LrShadowLayout_hl_dx, 0);
            mDy = attr.getDimension(R.styleable.LrShadowLayout_hl_dy, 0);
            mShadowColor = attr.getColor(R.styleable.LrShadowLayout_hl_shadowColor, getResources().getColor(R.color.default_shadow_color));
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            attr.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    /**
     * 内部使用 创建阴影
     *
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float shadowRadius,
                                      float shadowLimit, float dx, float dy, int shadowColor, int fillColor) {

        // The bitmap covers the whole view, and the rectangle is inset by shadowLimit so the blur
        // fits inside it.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                //左上角坐标
                shadowLimit,
                shadowLimit,
                //右下角坐标-rect
                shadowWidth - shadowLimit,
                shadowHeight - shadowLimit
        );

        //对shadowRect进行偏移
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // setBackgroundCompat passes Color.TRANSPARENT as fillColor.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The shadow layer is not set in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowLimit, dx, dy, shadowColor);
        }


        canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);

        return output;
    }


    /**
     * Returning 0 keeps the shadow bitmap from imposing its size as this view's suggested minimum
     * width; the height override below does the same.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }


}
