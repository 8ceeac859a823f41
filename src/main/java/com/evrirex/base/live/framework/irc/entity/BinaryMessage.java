/*
 * Plain data holder for one batch of binary IRC messages: result code and error text, channel key,
 * trace id, history and ordering flags, and the message list; toString prints every field.
 */
package com.evrirex.base.live.framework.irc.entity;

import java.util.List;

public class BinaryMessage {
    // 是否为历史消息
    public boolean isHistory;
    public int code;
    // 错误描述
    public String info;
    // 频道名
    public String key;
    public long traceId;
    // 拉取正序反序标记
    public boolean order;
    // IRC消息
    public List<BinaryMessageInfo> contents;

    public BinaryMessage() {

    }

    @Override
    public String toString() {
        // Each element of contents is printed through its own toString.
        return "BinaryMessage{" +
                "isHistory=" + isHistory +
                ", code=" + code +
                ", info='" + info + '\'' +
                ", key='" + key + '\'' +
                ", traceId=" + traceId +
                ", order=" + order +
                ", contents=" + contents +
                '}';
    }
}
