/*
 * Lottie animation view that cancels its animation whenever it is detached from a window; the
 * constructors pass straight through to LottieAnimationView.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * <p>
 * 功能描述: 从窗口移除时取消lottie动画
 */
public class RecyclerLottieAnimationView extends LottieAnimationView {

    public RecyclerLottieAnimationView(Context context) {
        super(context);
    }

    public RecyclerLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled after the parent's detach handling, so a view detached while playing does not
        // keep animating.
        cancelAnimation();
    }
}
