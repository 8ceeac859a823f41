/*
 * Read-only pair of a tab title and its message-type value; the list of these comes from the
 * send-config request in CourseMessageViewModel.
 */
package com.evrirex.contentcommon.comment.dialog.entity;

/**
 * 留言页的一个标签页：标题和它对应的留言类型值。
 */
public class EvaluateSendConfig {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
