package com.evrirex.parentsmeeting.modules.publiclive.entity;

/**
 * Answer of the gray-release check for a lecture room: the server status, and the two flags of the
 * request it answers (live or replay, whether to open the room).
 */
public class PublicLiveGrayEntity {

    private int status;
    private boolean live;
    private boolean intentTo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isIntentTo() {
        return intentTo;
    }

    public void setIntentTo(boolean intentTo) {
        this.intentTo = intentTo;
    }
}
