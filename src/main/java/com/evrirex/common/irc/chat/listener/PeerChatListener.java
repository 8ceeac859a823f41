package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * Events of one-to-one chat messages; override the ones of interest.
 */
public class PeerChatListener {

    public void onRecvPeerMessage(IRCDefs.PeerChatMessage peerChatMessage) {
    }

    public void onSendPeerMessageResponse(IRCDefs.SendPeerMessageResp sendPeerMessageResp) {
    }
}
