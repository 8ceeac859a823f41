/*
 * Immutable irc message holding its key, send time and text. compareTo orders by sendTime only, so
 * sorting a batch puts -1 entries first, and a stable sort such as Collections.sort keeps equal
 * times in their input order.
 */
package com.evrirex.base.live.framework.irc.entity;

/**
 * 批量分发时的一条irc消息，按发送时间从早到晚排序；没有发送时间的消息为 -1，排在最前。
 */
public class ShortIrcMessageEntity implements Comparable<ShortIrcMessageEntity> {

    private final String ircKey;
    private final long sendTime;
    private final String message;

    public ShortIrcMessageEntity(String ircKey, long sendTime, String message) {
        this.ircKey = ircKey;
        this.sendTime = sendTime;
        this.message = message;
    }

    public String getIrcKey() {
        return ircKey;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int compareTo(ShortIrcMessageEntity o) {
        // Long.compare gives the sign without subtracting; for example -1 against 1700 returns a
        // negative value, so the untimed message sorts first.
        return Long.compare(sendTime, o.sendTime);
    }
}
