package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import java.util.Map;

/**
 * Sends a chat message the student wrote.
 *
 * BaseLiveMessageView uses it when set, before the room provider.
 */
public interface SendMsg {

    /**
     * @param msg     the text
     * @param msgId   the sender's chat name
     * @param nameMap extra fields sent with the message
     */
    void sendMessage(String msg, String msgId, Map<String, String> nameMap);
}
