/*
 * Plain data holder for a single binary IRC message: ids, timestamp, channel key, raw payload
 * bytes, room and sender. It is filled field by field after the no-argument constructor.
 */
package com.evrirex.base.live.framework.irc.entity;

import java.util.Arrays;

public class BinaryMessageInfo {
    public long msgId;
    public long keyMsgId;
    public long timestamp;
    public String key;
    public byte[] content;
    public String roomId;
    public String from;

    public BinaryMessageInfo() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints the payload as a list of byte values instead of the array's
        // identity.
        return "BinaryMessageInfo{" +
                "msgId=" + msgId +
                ", keyMsgId=" + keyMsgId +
                ", timestamp=" + timestamp +
                ", key='" + key + '\'' +
                ", content=" + Arrays.toString(content) +
                ", roomId='" + roomId + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
