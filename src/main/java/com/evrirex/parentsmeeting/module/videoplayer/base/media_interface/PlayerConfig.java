package com.evrirex.parentsmeeting.module.videoplayer.base.media_interface;

/**
 * What a small player plays: the url (or stream id) with its protocol, where it starts, how long
 * it plays, and the part of the picture it shows.
 */
public class PlayerConfig {

    private String url;
    /** Protocol of the stream; empty or "0" plays url as a file. */
    private String protocol;
    /** Milliseconds the player plays before it stops; 0 plays on. */
    private int playTime;
    /** Milliseconds into the video where playing starts. */
    private int startPosition;
    private VideoRect videoRect;

    /**
     * The part of the picture to show, as shares (0..1) of the picture's width and height: x, y
     * its top left corner, w, h its size. w or h 0 shows the whole picture.
     */
    public static class VideoRect {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public VideoRect getVideoRect() {
        return videoRect;
    }

    public void setVideoRect(VideoRect videoRect) {
        this.videoRect = videoRect;
    }
}
