/*
 * Mutable holder for a single integer video state, which starts at 0.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

public class HeadVTitleState {

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    private int videoState;
}
