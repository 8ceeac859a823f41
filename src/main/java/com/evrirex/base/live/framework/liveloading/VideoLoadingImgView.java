/*
 * Image view that animates only while it is both attached and shown. Attaching, visibility changes
 * and setImageDrawable all route to updateLoading, which starts or stops the animation; detaching
 * always stops it. An Animatable drawable is started directly; otherwise the whole view gets an
 * endless linear one-second rotation about its centre.
 */
package com.evrirex.base.live.framework.liveloading;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 视频加载中的图标：显示时转动（帧动画图片则播放帧动画），隐藏或离开窗口时停止。
 */
public class VideoLoadingImgView extends AppCompatImageView {

    private static final long ROTATE_DURATION = 1000;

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
        updateLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super detaches halts the drawable and clears the view animation while
        // the view is still attached.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateLoading();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is stopped before it is replaced, and updateLoading then starts the new
        // one only if the view is visible.
        stopLoading();
        super.setImageDrawable(drawable);
        updateLoading();
    }

    private void updateLoading() {
        // isShown also checks every ancestor, so a hidden parent stops the loading too.
        if (isAttachedToWindow() && isShown()) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    private void startLoading() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            if (!((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).start();
            }
            return;
        }
        // getAnimation stays non-null while the rotation is set, so repeated attach or visibility
        // events never stack a second rotation.
        if (getAnimation() == null) {
            // A pivot of 0.5f relative to self is the view centre; 0 to 360 degrees over 1000 ms
            // with a linear interpolator gives a steady full turn per second.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(ROTATE_DURATION);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            startAnimation(rotate);
        }
    }

    private void stopLoading() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        // Both kinds are stopped whichever one was started, which covers a switch from a plain
        // drawable to an Animatable one.
        if (getAnimation() != null) {
            clearAnimation();
        }
    }
}
