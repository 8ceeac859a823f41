package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

import java.util.Map;

/**
 * A vote published by the teacher (parsed from the topic message): its interaction, type, pattern,
 * whether it is open ("pub"), whether it has a right option ("hascorrect"), and its options keyed
 * "1", "2", ... with each option's fields ("option", "gold").
 */
public class VoteArray {
    private String type;
    private String interactId;
    private String pattern;
    private boolean pub;
    private boolean hascorrect;
    private Map<String, Map<String, String>> options;

    public void setType(String type) {
        this.type = type;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean isPub() {
        return pub;
    }

    public boolean isHascorrect() {
        return hascorrect;
    }

    public Map<String, Map<String, String>> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Map<String, String>> options) {
        this.options = options;
    }
}
