/*
 * Implements every gesture callback as a no-op, so a subclass overrides only the gestures it
 * reacts to and inherits the rest.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

import android.view.MotionEvent;

import com.evrirex.parentsmeeting.module.videoplayer.media.CommonGestures;

public class BaseGestureTouchListener implements CommonGestures.GestureTouchListener {
    @Override
    public void onSingleTap() {
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onSeekTo() {
    }

    @Override
    public void onSeekControl(float pos) {
    }

    @Override
    public void onGestureBegin() {
    }

    @Override
    public void onScale(float scale, int size) {
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    /**
     * Reports that seeking is not allowed unless a subclass overrides this.
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public void onLeftSlide(float percent) {

    }

    @Override
    public void onRightSlide(float percent) {

    }
}
