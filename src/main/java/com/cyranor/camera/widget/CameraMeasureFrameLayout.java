package com.cyranor.camera.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame around the camera preview that tells its measured size.
 */
public class CameraMeasureFrameLayout extends FrameLayout {

    private OnMeasureListener mOnMeasureListener;

    public CameraMeasureFrameLayout(Context context) {
        super(context);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        mOnMeasureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOnMeasureListener != null) {
            mOnMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasure(int previewWidth, int previewHeight);
    }
}
