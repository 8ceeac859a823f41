/*
 * Lottie animation view that applies a scale factor from the lottie_scale XML attribute and falls
 * back to 1.0416666 when the attribute is absent. The constructor reads the attribute and then
 * calls setScale. Both setScale variants animate scaleX and scaleY together from 1.0 to the target
 * instead of setting the scale directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 按 lottie_scale 属性缩放的 LottieAnim
 */
public class AdaptationLottieAnimView extends EnhanceLottieAnimView {

    private float scale = 1.0416666f;

    public AdaptationLottieAnimView(Context context) {
        this(context, null);
    }

    public AdaptationLottieAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptationLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any failure while reading attributes is printed and ignored, and the default scale stays
        // in place.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptationLottieAnimView);
            if (a != null) {
                scale = a.getFloat(R.styleable.AdaptationLottieAnimView_lottie_scale, scale);
                a.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScale(scale);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setScale(float scale) {
        // A 1 ms duration makes the change take effect almost at once. The start is always 1.0, so
        // the view returns to normal size before it grows or shrinks to the new value.
        scaleAnimator(this, 1.0f, scale, 1);
    }

    public void setScale(float scale, int duration) {
        scaleAnimator(this, 1.0f, scale, duration);
    }

    private void scaleAnimator(View view, float startScale, float endScale, long duration) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
