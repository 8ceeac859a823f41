package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

/**
 * The "go to the live class" entry shown after a homework: the button text, the scheme it opens
 * and whether it is shown.
 */
public class BackLiveInfoEntity {
    private String scheme;
    private String text;
    private boolean show;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
