package com.cyranor.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * The view the camera preview is drawn into. Without gestures it ignores touches, so they reach
 * the views beneath.
 */
public class CameraTextureView extends TextureView {

    private boolean mHasGesture = true;

    public CameraTextureView(Context context) {
        super(context);
    }

    public void setHasGesture(boolean hasGesture) {
        mHasGesture = hasGesture;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mHasGesture && super.onTouchEvent(event);
    }
}
