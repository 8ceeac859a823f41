package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * PlayerListener plus the buffered share and the position while playing.
 */
public interface ExPlayerListener extends PlayerListener {

    /**
     * @param percent buffered part of the video, 0 to 100
     */
    void onBufferProgress(float percent);

    /**
     * @param current milliseconds played
     * @param max     length of the video in milliseconds
     */
    void setProgress(long current, long max);
}
