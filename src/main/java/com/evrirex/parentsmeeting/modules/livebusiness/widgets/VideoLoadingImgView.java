/*
 * Spins the image one full turn per second at a steady rate, repeating without end, but only while
 * the view is attached and shown on screen. Attaching and visibility changes both call
 * updateRotation. It builds the one animator when first needed and starts it, or cancels it and
 * sets the angle back to zero. Detaching stops the rotation before the view leaves the window.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The loading image of the video area: it turns round for as long as it is shown.
 */
public class VideoLoadingImgView extends AppCompatImageView {
    /**
     * One 0 to 360 degree turn takes this many milliseconds, so the image turns 360 degrees per
     * second.
     */
    private static final long TURN_DURATION = 1000L;
    /**
     * Built on first need and kept for the view's lifetime; hiding or detaching cancels it but
     * keeps it for reuse.
     */
    private ObjectAnimator mRotation;

    public VideoLoadingImgView(Context context) {
        super(context);
    }

    public VideoLoadingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLoadingImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs when this view or any ancestor changes visibility; isShown in updateRotation checks
        // the whole chain.
        updateRotation();
    }

    private void updateRotation() {
        if (isAttachedToWindow() && isShown()) {
            if (mRotation == null) {
                mRotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
                mRotation.setDuration(TURN_DURATION);
                mRotation.setInterpolator(new LinearInterpolator());
                mRotation.setRepeatCount(ValueAnimator.INFINITE);
            }
            // Attaching and visibility changes can both arrive while the animator runs; this check
            // keeps it from restarting at 0 degrees.
            if (!mRotation.isStarted()) {
                mRotation.start();
            }
        } else {
            stopRotation();
        }
    }

    private void stopRotation() {
        if (mRotation != null) {
            mRotation.cancel();
            // Cancelling leaves the view at whatever angle it had reached, so the angle is set
            // back to upright here.
            setRotation(0f);
        }
    }
}
