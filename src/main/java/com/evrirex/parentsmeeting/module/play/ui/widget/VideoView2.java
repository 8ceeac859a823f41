package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a PlayVideoView draws its video on. It keeps the size the video view gives it and
 * tells its SurfaceHolder.Callback about the surface.
 */
public class VideoView2 extends SurfaceView {

    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView2(Context context) {
        this(context, null);
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        getHolder().addCallback(callback);
    }

    /**
     * Sets the size the surface measures to; 0 leaves it to the layout.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
