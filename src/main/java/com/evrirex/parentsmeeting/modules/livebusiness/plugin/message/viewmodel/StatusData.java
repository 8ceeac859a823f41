package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel;

/**
 * A chat status change: the new status and what changed (type: 1 chat opened or closed,
 * 2 muted or unmuted, 3 answering questions...).
 */
public class StatusData<T> {
    private final T data;
    private final int type;

    public StatusData(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "StatusData{type=" + type + ", data=" + data + "}";
    }
}
