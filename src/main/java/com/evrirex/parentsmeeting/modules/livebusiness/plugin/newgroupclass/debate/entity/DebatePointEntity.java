package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

import java.util.Map;

/**
 * One side (positive or negative) of a debate topic: the side's view, its recording, the
 * argument template and the arguments by key.
 */
public class DebatePointEntity {
    private String name;
    private String audioUrl;
    private String argumentTemplate;
    private Map<String, DebateArgumentEntity> arguments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getArgumentTemplate() {
        return argumentTemplate;
    }

    public void setArgumentTemplate(String argumentTemplate) {
        this.argumentTemplate = argumentTemplate;
    }

    public Map<String, DebateArgumentEntity> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, DebateArgumentEntity> arguments) {
        this.arguments = arguments;
    }
}
