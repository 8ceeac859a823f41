package com.evrirex.parentsmeeting.modules.personals.msg.biz.collect.item;

/**
 * Told when a conversation of the message list was read, so its unread count can be cleared.
 * A conversation screen posts a ReadEvent on the EventBus once its messages are marked read.
 */
public interface OnMsgCollectReadListener {

    void onRead(String sid, int position);

    /**
     * EventBus event: some conversation was read, the message list reloads its unread counts.
     */
    class ReadEvent {
    }
}
