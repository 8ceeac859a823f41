package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * One argument of a debate side: its label, its text, the template the student fills in and
 * the recording of it.
 */
public class DebateArgumentEntity {
    private String label;
    private String content;
    private String argumentTemplate;
    private String audioUrl;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArgumentTemplate() {
        return argumentTemplate;
    }

    public void setArgumentTemplate(String argumentTemplate) {
        this.argumentTemplate = argumentTemplate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
