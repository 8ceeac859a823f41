/*
 * Carries a single int flag for a community work, read and written through a plain getter and
 * setter.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity;

public class CommunityWorkDetailEntity {
    /**
     * Stays 0 until setCanComment is called.
     */
    private int canComment;

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }
}
