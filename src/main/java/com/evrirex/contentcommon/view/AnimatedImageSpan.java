/*
 * ImageSpan for a Lottie animation that returns the same LottieDrawable instance from every
 * getDrawable call.
 */
package com.evrirex.contentcommon.view;

import android.graphics.Rect;

import android.text.style.ImageSpan;

import com.airbnb.lottie.LottieDrawable;

/**
 * 文字里的动图表情（lottie），与文字底部对齐。动画刷新时由使用方让文字控件重绘。
 */
public class AnimatedImageSpan extends ImageSpan {

    private final LottieDrawable mDrawable;

    public AnimatedImageSpan(LottieDrawable drawable) {
        super(drawable);
        this.mDrawable = drawable;
    }

    @Override
    public LottieDrawable getDrawable() {
        // Empty bounds are filled with the intrinsic size so the span can measure itself; bounds
        // the caller has already set are kept.
        Rect bounds = mDrawable.getBounds();
        if (bounds.isEmpty()) {
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }
        return mDrawable;
    }
}
