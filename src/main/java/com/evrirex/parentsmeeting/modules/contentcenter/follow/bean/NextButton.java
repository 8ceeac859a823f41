package com.evrirex.parentsmeeting.modules.contentcenter.follow.bean;

/**
 * The "next" button of a study card; scheme is the page it opens.
 */
public class NextButton {
    private String scheme;

    public String getScheme() {
        return scheme;
    }
}
