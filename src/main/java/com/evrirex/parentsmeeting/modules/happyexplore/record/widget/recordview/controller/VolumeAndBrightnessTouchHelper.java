/*
 * Turns vertical drags into step changes. A drag that starts in the right half of the screen
 * reports volume steps, and one that starts in the left half reports brightness steps, each
 * through the listener. ACTION_DOWN records the start point, and every later ACTION_MOVE is
 * measured against it, so a DOWN must come before the MOVEs.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller;

import android.content.Context;
import android.view.MotionEvent;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/**
 * description：根据触摸位置和滑动方向，回调音量和亮度的改变*
 */

public class VolumeAndBrightnessTouchHelper {

    public static final int VOLUME_CHANGE_VALUE = 1;//滑动一格,音量的递加.
    private Context context;
    private OnVolumeAndBrightnessChangeListener listener;

    private float startX, startY, screenWidth;
    /**
     * Both thresholds are 5.0 and are compared against the same distanceY.
     */
    final double FLING_MIN_DISTANCE = 5.0;
    final double FLING_MIN_VELOCITY = 5.0;
    private MotionEvent event;

    public VolumeAndBrightnessTouchHelper(Context context, OnVolumeAndBrightnessChangeListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        // The screen width is read once, here; the no-argument constructor skips this and leaves
        // it at 0.
        screenWidth = XesScreenUtils.getScreenWidth();
    }

    public static VolumeAndBrightnessTouchHelper create(Context context, OnVolumeAndBrightnessChangeListener listener) {
        return new VolumeAndBrightnessTouchHelper(context, listener);
    }

    /**
     * Always returns true, whatever the action. startY is not updated on move, so each MOVE
     * compares with the DOWN point: a finger held 20 pixels above it reports +1 on every move
     * event, not once.
     */
    public boolean processEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //当手指按下的时候
                startX = event.getX();
                startY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //当手指移动的时候
                float endY = event.getY();
                // Positive when the finger moved up, since screen y grows downward.
                float distanceY = startY - endY;
                if (startX > screenWidth / 2.0f) {
                    if (distanceY > FLING_MIN_DISTANCE && Math.abs(distanceY) > FLING_MIN_VELOCITY) {
                        if (listener != null) {
                            listener.onVolumeChange(VOLUME_CHANGE_VALUE);
                        }
                    }
                    // With both thresholds at 5, this fires only for distanceY below -5, meaning
                    // the finger is more than 5 pixels below its start; moves within 5 pixels
                    // either way report nothing.
                    if (distanceY < FLING_MIN_DISTANCE && Math.abs(distanceY) > FLING_MIN_VELOCITY) {
                        if (listener != null) {
                            listener.onVolumeChange(-VOLUME_CHANGE_VALUE);
                        }
                    }
                } else {
                    if (distanceY > FLING_MIN_DISTANCE && Math.abs(distanceY) > FLING_MIN_VELOCITY) {
                        if (listener != null) {
                            listener.onBrightnessChange(1);
                        }
                    }

                    if (distanceY < FLING_MIN_DISTANCE && Math.abs(distanceY) > FLING_MIN_VELOCITY) {
                        if (listener != null) {
                            listener.onBrightnessChange(-1);
                        }
                    }
                }

            }
        }
        return true;
    }

    public VolumeAndBrightnessTouchHelper() {

    }

    public static interface OnVolumeAndBrightnessChangeListener {
        void onVolumeChange(int val);

        void onBrightnessChange(int val);
    }
}
