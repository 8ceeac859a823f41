/*
 * Builds a rounded-rectangle path the size of the view whenever the size changes, and clips the
 * view's whole draw to it, background included. The radius in pixels is read once in the
 * constructor, so the path only needs rebuilding on size changes.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：内容和背景都裁成圆角矩形。圆角大小取布局里的 android:radius，未设置时为 4dp。
 */
public class CornerImageView extends AppCompatImageView {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp in pixels; at density 3 the default radius is 12px.
        float defaultRadius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
            mRadius = array.getDimension(0, defaultRadius);
            array.recycle();
        } else {
            mRadius = defaultRadius;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before the first size change the path is empty, and a radius of 0 or less means square
        // corners, so either way nothing is clipped.
        if (mRadius <= 0 || mClipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        // save and restoreToCount keep the clip from reaching whatever is drawn after this view.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
