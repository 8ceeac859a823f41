/*
 * Wraps the material reply in a single field, readingOneTimeReply. That field stays null until its
 * setter runs, and its materialInfoList holds the actual entries.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

public class NewReadTogetherEntity {
    private ReadingOneTimeReplyEntity readingOneTimeReply;
    public ReadingOneTimeReplyEntity getReadingOneTimeReply() {
        return readingOneTimeReply;
    }

    public void setReadingOneTimeReply(ReadingOneTimeReplyEntity readingOneTimeReply) {
        this.readingOneTimeReply = readingOneTimeReply;
    }
}
