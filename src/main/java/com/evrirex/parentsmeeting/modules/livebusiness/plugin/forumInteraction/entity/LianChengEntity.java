package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity;

/**
 * One row of the chat's run of repeated words: the word students keep sending and how many times.
 */
public class LianChengEntity {

    private String keyword;
    private long number;

    public LianChengEntity(String keyword, long number) {
        this.keyword = keyword;
        this.number = number;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getNumber() {
        return number;
    }
}
