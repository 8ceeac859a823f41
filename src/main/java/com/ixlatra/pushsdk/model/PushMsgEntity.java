package com.ixlatra.pushsdk.model;

/**
 * A message the push service delivered: its ids, the text of a notification, and the payload of
 * a custom (silent) message.
 */
public class PushMsgEntity {

    private String msgId;
    private String taskId;
    private String title;
    private String content;
    private String payload;

    public String getTaskId() {
        return taskId;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "PushMsgEntity{msgId='" + msgId + "', taskId='" + taskId + "', title='" + title
                + "', content='" + content + "', payload='" + payload + "'}";
    }
}
