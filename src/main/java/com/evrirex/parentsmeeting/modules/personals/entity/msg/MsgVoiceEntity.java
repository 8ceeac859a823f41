package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A voice message: audio url and length in seconds.
 */
public class MsgVoiceEntity {
    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
