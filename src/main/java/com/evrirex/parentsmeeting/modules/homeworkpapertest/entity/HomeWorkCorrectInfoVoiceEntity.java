package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

/**
 * One voice comment of a teacher's correction: its name and audio url; isCurrentPlay marks the one
 * playing.
 */
public class HomeWorkCorrectInfoVoiceEntity {
    private String voiceName;
    private String voiceUrl;
    private boolean isCurrentPlay;

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setIsCurrentPlay(boolean isCurrentPlay) {
        this.isCurrentPlay = isCurrentPlay;
    }
}
