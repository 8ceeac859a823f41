package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A quoted content card in a message: title, text, cover, author and the page it opens.
 */
public class MsgQuoteEntity {
    private String title;
    private String content;
    private String cover;
    private String author;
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

    public String getAuthor() {
        return author;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
