package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

import java.util.List;

/**
 * A vote of a playback (parsed from the "properties" of the recorded vote message): its
 * interaction and its options in order.
 */
public class VoteMetaEntity {
    private String interactId;
    private String interactionId;
    private List<OptionsBean> options;

    public String getInteractId() {
        return interactId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    /**
     * One option of the vote: its text.
     */
    public static class OptionsBean {
        private String option;

        public String getOption() {
            return option;
        }
    }
}
