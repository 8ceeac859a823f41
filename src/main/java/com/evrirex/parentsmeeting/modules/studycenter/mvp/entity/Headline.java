package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * A banner line above the task list or the course list: its type, texts, title image and the
 * action it starts.
 */
public class Headline {
    private String type;
    private String tips;
    private String buttonText;
    private String titleUrl;
    private Action action;

    public String getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public Action getAction() {
        return action;
    }
}
