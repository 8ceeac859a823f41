package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The surface a player draws on. Who plays on it hears about the surface through its
 * SurfaceCallback (given to initialize) and sizes the picture with setVideoLayout.
 */
public class VideoView extends SurfaceView {

    /** The picture at its own size (smaller when it does not fit). */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    /** The picture as large as fits, keeping its proportions. */
    public static final int VIDEO_LAYOUT_SCALE = 1;
    /** The picture fills the parent, proportions lost. */
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    /** The picture covers the parent, keeping its proportions (cut at the sides). */
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    /**
     * Told about the surface of the view.
     */
    public interface SurfaceCallback {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }

    private SurfaceCallback mSurfaceCallback;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param surfaceCallback told about the surface; may be null
     * @param keepScreenOn    keeps the screen on while the view shows
     */
    public void initialize(Context context, SurfaceCallback surfaceCallback, boolean keepScreenOn) {
        mSurfaceCallback = surfaceCallback;
        setKeepScreenOn(keepScreenOn);
        getHolder().addCallback(mHolderCallback);
    }

    /**
     * The holder of the view's surface (its surface exists between onSurfaceCreated and
     * onSurfaceDestroyed).
     */
    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }

    /**
     * Sizes the view for a picture of width x height in its parent.
     *
     * @param layout      one of VIDEO_LAYOUT_*
     * @param aspectRatio proportions (width / height) wanted for the picture; 0 or less for the
     *                    picture's own
     * @param videoSarDen proportions of one picture pixel (width / height); 0 or less for square
     */
    public void setVideoLayout(int layout, float aspectRatio, int width, int height, float videoSarDen) {
        View parent = (View) getParent();
        if (parent == null || width <= 0 || height <= 0) {
            return;
        }
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        float pixelRatio = videoSarDen > 0 ? videoSarDen : 1f;
        float videoRatio = aspectRatio > 0 ? aspectRatio : (float) width * pixelRatio / height;
        float parentRatio = (float) parentWidth / parentHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (layout == VIDEO_LAYOUT_STRETCH) {
            params.width = parentWidth;
            params.height = parentHeight;
        } else if (layout == VIDEO_LAYOUT_ORIGIN && width * pixelRatio <= parentWidth && height <= parentHeight) {
            params.width = (int) (height * videoRatio);
            params.height = height;
        } else {
            // SCALE fits the picture in, ZOOM covers the parent with it.
            boolean widthBound = layout == VIDEO_LAYOUT_ZOOM ? parentRatio < videoRatio : parentRatio > videoRatio;
            if (widthBound) {
                params.height = parentHeight;
                params.width = (int) (parentHeight * videoRatio);
            } else {
                params.width = parentWidth;
                params.height = (int) (parentWidth / videoRatio);
            }
        }
        setLayoutParams(params);
        getHolder().setFixedSize(width, height);
    }

    private final SurfaceHolder.Callback mHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceDestroyed(holder);
            }
        }
    };
}
