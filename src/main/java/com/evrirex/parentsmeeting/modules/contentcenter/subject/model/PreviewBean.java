package com.evrirex.parentsmeeting.modules.contentcenter.subject.model;

/**
 * The preview video of a course plan: its URL.
 */
public class PreviewBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
