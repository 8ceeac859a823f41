/*
 * Shows a video on a VideoView2 that fills this frame and is resized and shifted so the chosen
 * part of the picture covers the frame, cropping whatever spills over. setVideoSize and
 * onSizeChanged both lead to layoutVideo, which acts only once both the frame size and the video
 * size are known, so either may come first. The surface holder and callbacks pass straight through
 * to the inner view.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.module.play.ui.widget.VideoView2;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.PlayerConfig;

/**
 * A bare video surface for small players (cards of a list): no controls. When disabled, touches
 * pass through it to the views below. VideoPlayBll plays on it.
 */
public class SimplePlayerView extends FrameLayout {

    private final VideoView2 mVideoView;
    /**
     * While true, dispatchTouchEvent returns false for every event, so neither this view nor its
     * children take the touch.
     */
    private boolean mDisabled;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Fractions of the picture (x, y, w, h); null, or a w or h of zero or less, means the whole
     * picture.
     */
    private PlayerConfig.VideoRect mVideoRect;

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new VideoView2(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param disable true lets touches pass through the player
     */
    public void disable(boolean disable) {
        mDisabled = disable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !mDisabled && super.dispatchTouchEvent(ev);
    }

    public SurfaceHolder getSurfaceHolder() {
        return mVideoView.getHolder();
    }

    public void addSurfaceCallback(SurfaceHolder.Callback callback) {
        mVideoView.setSurfaceCallback(callback);
    }

    public void removeSurfaceCallback(SurfaceHolder.Callback callback) {
        mVideoView.getHolder().removeCallback(callback);
    }

    /**
     * Sizes the picture so that rect (the part to show; null for all) fills this view.
     */
    public void setVideoSize(int videoWidth, int videoHeight, PlayerConfig.VideoRect rect) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mVideoRect = rect;
        layoutVideo();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Defers the resize until the current layout pass has ended, so getWidth reports the new
        // size and the new layout params apply in a pass of their own.
        post(new Runnable() {
            @Override
            public void run() {
                layoutVideo();
            }
        });
    }

    private void layoutVideo() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        float x = 0;
        float y = 0;
        float w = 1;
        float h = 1;
        if (mVideoRect != null && mVideoRect.w > 0 && mVideoRect.h > 0) {
            x = mVideoRect.x;
            y = mVideoRect.y;
            w = mVideoRect.w;
            h = mVideoRect.h;
        }
        // The shown part keeps the picture's proportions and covers the view.
        float partWidth = mVideoWidth * w;
        float partHeight = mVideoHeight * h;
        // The larger ratio makes the part cover the view. Example: view 400x300, video 1280x720,
        // no rect: scale = max(0.3125, 0.4167) = 0.4167, surface 533x300, left margin -66, top 0,
        // a centred crop.
        float scale = Math.max(width / partWidth, height / partHeight);
        int surfaceWidth = (int) (mVideoWidth * scale);
        int surfaceHeight = (int) (mVideoHeight * scale);
        LayoutParams params = (LayoutParams) mVideoView.getLayoutParams();
        params.width = surfaceWidth;
        params.height = surfaceHeight;
        // Moves the part's left edge to the view's edge, then centres any overflow. Example: view
        // 400x300, video 1280x720, rect x 0.5 w 0.5: part 640x720, scale 0.625, surface 800x450,
        // left margin -400, top margin -75.
        params.leftMargin = (int) (-x * surfaceWidth - (partWidth * scale - width) / 2);
        params.topMargin = (int) (-y * surfaceHeight - (partHeight * scale - height) / 2);
        mVideoView.setLayoutParams(params);
        mVideoView.setVideoSize(surfaceWidth, surfaceHeight);
    }
}
