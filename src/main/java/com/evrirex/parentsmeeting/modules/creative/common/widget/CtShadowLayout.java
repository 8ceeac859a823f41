/*
 * RelativeLayout that paints a rounded shadow by drawing a bitmap the size of the view and setting
 * it as the background. initView reads the shadow attributes and reserves padding on each enabled
 * side so children sit inside the shadow area. onSizeChanged and onLayout regenerate the bitmap.
 * invalidateShadow sets a one-shot flag that the next size change or layout consumes, and
 * setInvalidateShadowOnSizeChanged controls whether every size change redraws.
 */
package com.evrirex.parentsmeeting.modules.creative.common.widget;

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

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * 带有阴影背景边框的RelativeLayout
 */

public class CtShadowLayout extends RelativeLayout {
    /**
     * Corner radius of the drawn rectangle in pixels, as returned by getDimension.
     */
    private float mCornerRadius;
    /**
     * Used as the blur radius, as the inset of the rectangle from every bitmap edge, and as part
     * of the padding.
     */
    private float mShadowLimit;
    /**
     * Shadow offsets: their absolute values inset the rectangle on both sides of their axis and
     * are added to that axis's padding.
     */
    private float mDx;
    private float mDy;
    private int mShadowColor;
    /**
     * With the default true, every non-zero size change redraws the bitmap.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    /**
     * One-shot request from invalidateShadow, cleared when a redraw consumes it.
     */
    private boolean mForceInvalidateShadow = false;
    //四边阴影的默认值 , 可通过布局文件xml配置
    private boolean leftShow;
    /**
     * The side flags change only the padding; the bitmap is drawn the same whichever sides are on.
     */
    private boolean topShow;
    private boolean rightShow;
    private boolean bottomShow;

    public CtShadowLayout(Context context) {
        super(context);

        initView(context,null);
    }

    public CtShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CtShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Returning 0 keeps the background bitmap's size from becoming a minimum size, so the view can
     * still shrink after a shadow has been drawn.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped because Bitmap.createBitmap throws for them; a redraw happens
        // when there is no background yet, when size-change redraws are on, or when forced.
        if (w > 0 && h > 0 && (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
            // Cleared here so the following onLayout does not draw the same bitmap again.
            mForceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Handles a forced redraw when the size has not changed, since onSizeChanged does not run
        // then.
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(r - l, b - t);
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        // requestLayout makes sure onLayout runs and consumes the flag; invalidate repaints the
        // view.
        requestLayout();
        invalidate();
    }

    /**
     * 读取属性并按阴影范围设置内边距
     */
    private void initView(Context context,AttributeSet attrs){
        initAttributes(context,attrs);

        // Each side's padding is the shadow limit plus the absolute offset on that axis, truncated
        // to int; e.g. limit 5px and dx -3px give left and right 8, and a disabled side gets 0.
        int paddingLeft = (int) (mShadowLimit + Math.abs(mDx));
        int paddingTop = (int) (mShadowLimit + Math.abs(mDy));
        int paddingRight = (int) (mShadowLimit + Math.abs(mDx));
        int paddingBottom = (int) (mShadowLimit + Math.abs(mDy));
        //对应边关闭后,padding值就为0
        if (leftShow) {
            paddingLeft = (int) (mShadowLimit + Math.abs(mDx));
        } else {
            paddingLeft = 0;
        }
        if (rightShow) {
            paddingRight = (int) (mShadowLimit + Math.abs(mDx));
        } else {
            paddingRight = 0;
        }
        if (topShow) {
            paddingTop = (int) (mShadowLimit + Math.abs(mDy));
        } else {
            paddingTop = 0;
        }
        if (bottomShow) {
            paddingBottom = (int) (mShadowLimit + Math.abs(mDy));
        } else {
            paddingBottom = 0;
        }

        // Children are laid out inside this padding, and a later setPadding call would replace it.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowLimit, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // API 16 and below use the older setBackgroundDrawable, newer versions use setBackground.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    /**
     * 读取布局中的阴影属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = getTypedArray(context, attrs, R.styleable.CtShadowLayout);
        // Without an array the flags stay false and the dimensions 0, so initView sets zero
        // padding on every side.
        if (attr == null) {
            return;
        }

        try {
            leftShow = attr.getBoolean(R.styleable.CtShadowLayout_hl_leftShow, true);
            rightShow = attr.getBoolean(R.styleable.CtShadowLayout_hl_rightShow, true);
            bottomShow = attr.getBoolean(R.styleable.CtShadowLayout_hl_bottomShow, true);
            topShow = attr.getBoolean(R.styleable.CtShadowLayout_hl_topShow, true);
            // These defaults are raw pixels, because getDimension does not scale its default
            // value.
            mCornerRadius = attr.getDimension(R.styleable.CtShadowLayout_hl_cornerRadius, 5.0f);
            mShadowLimit = attr.getDimension(R.styleable.CtShadowLayout_hl_shadowLimit, 5.0f);
            mDx = attr.getDimension(R.styleable.CtShadowLayout_hl_dx, 0);
            mDy = attr.getDimension(R.styleable.CtShadowLayout_hl_dy, 0);
            mShadowColor = attr.getColor(R.styleable.CtShadowLayout_hl_shadowColor, getResources().getColor(R.color.default_shadow_color));
        } finally {
            // Recycled in finally so the array is released even if a read throws.
            attr.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        // A new ARGB_8888 bitmap the size of the view on each call, so the blurred shadow keeps
        // its alpha.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The inset keeps the blur inside the bitmap; e.g. 100x60 with radius 5 gives (5, 5, 95,
        // 55).
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // The offset insets both sides of the axis by the same amount: continuing the example, dy
        // 4 gives top 9 and bottom 51, which leaves room for the shadow to shift either way.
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
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // In the layout editor preview no shadow layer is set, so only the fill is drawn.
        if (!isInEditMode()) {
            //阴影效果 , 阴影数值设置绘制
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        // The shadow layer on the paint draws the shadow around this rounded rectangle.
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

}
