/*
 * Holds the course message board: the total count, kept as the server sends it, and the messages
 * shown, each a CommentMessageItemEntity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import java.util.List;

/**
 * 课程留言板：留言条数与展示的几条留言（由 Gson 读入）
 */
public class CommentMessageEntity {

    /**
     * A string, not a number, so a caller that compares or adds to it must parse it first.
     */
    private String msgCount;
    private List<CommentMessageItemEntity> list;

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public List<CommentMessageItemEntity> getList() {
        return list;
    }

    public void setList(List<CommentMessageItemEntity> list) {
        this.list = list;
    }
}
