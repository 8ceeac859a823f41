/*
 * Pairs one list of CommentInfo items with the total message count, which arrives as a string.
 */
package com.evrirex.contentcommon.comment.dialog.entity;

import java.util.List;

/**
 * 精选留言列表和留言总数
 */
public class CommentList {

    private String msgCount;
    private List<CommentInfo> list;

    public String getMsgCount() {
        return msgCount;
    }

    public List<CommentInfo> getList() {
        return list;
    }
}
