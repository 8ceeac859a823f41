package com.evrirex.parentsmeeting.module.play.ui.widget;

/**
 * Told the size the video picture gets in its view (pixels) and the gap kept free around it.
 */
public interface OnVideoChange {

    void onVideoChange(int width, int height, int gap);
}
