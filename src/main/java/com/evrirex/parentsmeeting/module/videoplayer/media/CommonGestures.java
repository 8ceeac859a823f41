package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Reads the gestures on a video: tap, double tap, a horizontal drag (seek), a vertical drag on
 * the left half (brightness) or right half (volume), and pinch (scale). The drag amounts go to
 * the GestureTouchListener as a share of the view's size.
 */
public class CommonGestures {

    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_LEFT = 2;
    private static final int MODE_RIGHT = 3;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private GestureTouchListener mListener;
    private boolean mEnabled = true;
    private View mView;
    private int mMode = MODE_NONE;
    private boolean mGestureStarted;
    private float mTotalScale = 1f;

    /**
     * Receives the gestures read on the video.
     */
    public interface GestureTouchListener {

        void onGestureBegin();

        void onGestureEnd();

        /**
         * @param percent drag on the left half as a share of the height (up is positive)
         */
        void onLeftSlide(float percent);

        /**
         * @param percent drag on the right half as a share of the height (up is positive)
         */
        void onRightSlide(float percent);

        /**
         * @param percent horizontal drag as a share of the width (right is positive)
         */
        void onSeekControl(float percent);

        /** The horizontal drag ended: seek to where it led. */
        void onSeekTo();

        /** Whether horizontal drags seek at all. */
        boolean canSeek();

        void onSingleTap();

        void onDoubleTap();

        /**
         * @param scale      change of this pinch step
         * @param totalScale scale since the pinch began, in percent
         */
        void onScale(float scale, int totalScale);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    public CommonGestures(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mMode = MODE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mListener == null || mView == null || e1 == null || e2 == null || mScaleDetector.isInProgress()) {
                    return false;
                }
                mListener.onScroll(e1, e2, distanceX, distanceY);
                float dx = e2.getX() - e1.getX();
                float dy = e1.getY() - e2.getY();
                if (mMode == MODE_NONE) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mMode = mListener.canSeek() ? MODE_SEEK : MODE_NONE;
                    } else {
                        mMode = e1.getX() < mView.getWidth() / 2f ? MODE_LEFT : MODE_RIGHT;
                    }
                    if (mMode != MODE_NONE) {
                        begin();
                    }
                }
                if (mMode == MODE_SEEK && mView.getWidth() > 0) {
                    mListener.onSeekControl(dx / mView.getWidth());
                } else if (mMode == MODE_LEFT && mView.getHeight() > 0) {
                    mListener.onLeftSlide(dy / mView.getHeight());
                } else if (mMode == MODE_RIGHT && mView.getHeight() > 0) {
                    mListener.onRightSlide(dy / mView.getHeight());
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mTotalScale = 1f;
                begin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null) {
                    mTotalScale *= detector.getScaleFactor();
                    mListener.onScale(detector.getScaleFactor(), (int) (mTotalScale * 100));
                }
                return true;
            }
        });
    }

    public void setTouchListener(GestureTouchListener listener, boolean enabled) {
        this.mListener = listener;
        this.mEnabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * Feeds a touch of the view the gestures are read on.
     *
     * @return whether the touch was used
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        if (!mEnabled || mListener == null) {
            return false;
        }
        mView = view;
        mScaleDetector.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mMode == MODE_SEEK) {
                mListener.onSeekTo();
            }
            mMode = MODE_NONE;
            if (mGestureStarted) {
                mGestureStarted = false;
                mListener.onGestureEnd();
            }
        }
        return handled;
    }

    private void begin() {
        if (!mGestureStarted && mListener != null) {
            mGestureStarted = true;
            mListener.onGestureBegin();
        }
    }
}
