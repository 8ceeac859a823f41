package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.util.List;

/**
 * The audio of one behavior (or score level, or touch) of the speech resources: its id and the
 * audio files that may be played for it.
 */
public class OrationBehaviorRes {

    private String behaviorId;

    private List<AudioItem> audio;

    public String getBehaviorId() {
        return behaviorId;
    }

    public List<AudioItem> getAudio() {
        return audio;
    }

    /** One audio file. */
    public static class AudioItem {

        private String audio;

        public String getAudio() {
            return audio;
        }
    }
}
