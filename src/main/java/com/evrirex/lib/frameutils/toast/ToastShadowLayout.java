/*
 * A RelativeLayout that paints its own drop shadow: it renders a rounded rectangle with a blurred
 * shadow layer into a bitmap and uses that bitmap as its background. Attributes read once at
 * construction set the corner radius, blur size, offset, colour and which sides get padding, and
 * the padding keeps children inside the shadow margin. The bitmap is rebuilt in onSizeChanged
 * (when there is no background yet or resize invalidation is on, which is the default) and in the
 * next onLayout after invalidateShadow() sets the force flag.
 */
package com.evrirex.lib.frameutils.toast;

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

import com.evrirex.lib.frameutils.R;

public class ToastShadowLayout extends RelativeLayout {
    private float mCornerRadius;
    /**
     * Used both as the blur radius given to setShadowLayer and as the inset of the rounded rect
     * from every bitmap edge.
     */
    private float mShadowLimit;//阴影大小
    private boolean mInvalidateShadowOnSizeChanged = true;
    /**
     * Set by invalidateShadow() and cleared by whichever of onSizeChanged or onLayout rebuilds the
     * bitmap first, so one request causes one rebuild.
     */
    private boolean mForceInvalidateShadow = false;
    private float mDx;
    private float mDy;
    private int mShadowColor;
    /**
     * The four side flags only decide which sides get padding in initView; createShadowBitmap
     * ignores them and draws the shadow around the whole rect.
     */
    private boolean leftShow;

    private boolean rightShow;

    private boolean bottomShow;

    private boolean topShow;

    public ToastShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ToastShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ToastShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized bitmaps cannot be created, so a rebuild waits until both dimensions are
        // positive.
        if (w > 0 && h > 0 && (this.getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            // Size comes from the layout bounds because this path can run when the size has not
            // changed.
            setBackgroundCompat(right - left, bottom - top);
        }

    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    /**
     * Forces the shadow to be redrawn with the current size on the next layout pass.
     */
    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        // Padding covers the blur plus the larger offset, e.g. shadowLimit 5 and dx -3 give 8 px
        // on each shown horizontal side.
        int xPadding = (int) (mShadowLimit + Math.abs(mDx));
        int yPadding = (int) (mShadowLimit + Math.abs(mDy));
        setPadding(leftShow ? xPadding : 0, topShow ? yPadding : 0, rightShow ? xPadding : 0, bottomShow ? yPadding : 0);
    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowLimit, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.ToastShadowLayout);
        if (a == null) {
            return;
        }
        try {
            leftShow = a.getBoolean(R.styleable.ToastShadowLayout_leftShow, true);
            rightShow = a.getBoolean(R.styleable.ToastShadowLayout_rightShow, true);
            bottomShow = a.getBoolean(R.styleable.ToastShadowLayout_bottomShow, true);
            topShow = a.getBoolean(R.styleable.ToastShadowLayout_topShow, true);
            // The defaults of 5 are raw pixels, not dp, because getDimension returns the default
            // value unchanged.
            mCornerRadius = a.getDimension(R.styleable.ToastShadowLayout_cornerRadius, 5.0F);
            mShadowLimit = a.getDimension(R.styleable.ToastShadowLayout_shadowLimit, 5.0F);
            mDx = a.getDimension(R.styleable.ToastShadowLayout_dx, 0);
            mDy = a.getDimension(R.styleable.ToastShadowLayout_dy, 0);
            mShadowColor = a.getColor(R.styleable.ToastShadowLayout_shadowColor, Color.parseColor("#88757575"));
        } finally {
            a.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Insetting by the blur radius leaves room for the blurred edge inside the bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // Both signs shrink the rect by |dy| at top and bottom, so it stays centred and the
        // shifted shadow still fits; with height 100, radius 5 and dy 4 the rect spans 9 to 91,
        // and the shadow moved down 4 ends at 95 plus 5 of blur, reaching 100.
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
        // At its only call site fillColor is Color.TRANSPARENT, so the rect body adds no colour
        // and the visible result is the shadow layer around it.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow layer is left out in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }
}
