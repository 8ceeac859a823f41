package com.evrirex.parentsmeeting.modules.personals.msg.biz.cn;

/**
 * Switches of the message center.
 */
public class MsgConfig {

    private MsgConfig() {
    }

    /**
     * Whether private messages go over the long connection first. Off: they are sent over HTTP
     * and new messages arrive as custom push messages.
     */
    public static final boolean USE_LONG_LINK = false;
}
