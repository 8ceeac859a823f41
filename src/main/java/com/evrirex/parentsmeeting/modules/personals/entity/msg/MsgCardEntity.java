package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A card message: title, text, cover and the page it opens.
 */
public class MsgCardEntity {
    private String title;
    private String content;
    private String cover;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
