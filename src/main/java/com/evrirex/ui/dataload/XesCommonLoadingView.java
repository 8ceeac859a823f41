/*
 * Draws a 270-degree arc and spins it by animating the whole view's rotation property. The
 * animator is made on the first start and reused after that. Stopping cancels it and sets the
 * rotation back to 0, and detaching from the window stops it too.
 */
package com.evrirex.ui.dataload;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A turning arc that shows something loads; it turns between {@link #startLoadingView()} and
 * {@link #stopLoadingView()}.
 */
public class XesCommonLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ObjectAnimator mAnimator;

    public XesCommonLoadingView(Context context) {
        this(context, null);
    }

    public XesCommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XesCommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#FF5E50"));
        // The stroke is 3 dp: at density 2.0 it is 6 px.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startLoadingView() {
        if (mAnimator == null) {
            // One full turn every 800 ms, repeated forever at constant speed.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(800);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        // Calling start again while the animator runs does not restart the turn from 0.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopLoadingView() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Stopping sets the arc upright again, even if it never started.
        setRotation(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep running for a view that is off screen.
        stopLoadingView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rect's edge, so a half-stroke inset keeps it inside the
        // view: a 6 px stroke gives 3 px.
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 3 o'clock and sweeps 270 degrees, leaving a quarter gap, with no lines to the
        // centre.
        canvas.drawArc(mRect, 0, 270, false, mPaint);
    }
}
