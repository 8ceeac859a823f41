package com.evrirex.parentsmeeting.module.videoplayer.entity;

/**
 * A stream whose play address the player may look up before it is played.
 */
public class PsPlayerPreDispatcherEntity {
    private int bid;
    private boolean live;
    private String uri;
    private int protocol;

    public int getBid() {
        return bid;
    }

    public boolean isLive() {
        return live;
    }

    public String getUri() {
        return uri;
    }

    public int getProtocol() {
        return protocol;
    }
}
