/*
 * Payload key names for a message's group id and title id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.config;

public interface LiveMsgCfg {

    String IRC_GROUPID = "groupId";
    String IRC_TITLEKEY = "titleId";

}
