package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A row of the about page (licences, agreements): title, subtitle, content, row type and the page
 * it opens.
 */
public class AboutIllegalEntity {
    private String title;
    private String subTitle;
    private String content;
    private int type;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
