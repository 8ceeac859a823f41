package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * Events of the chat connection; override the ones of interest.
 */
public class ChatClientListener {

    public void onLoginResponse(IRCDefs.LoginResp loginResp) {
    }

    public void onLogoutNotice(IRCDefs.LogoutNotice logout) {
    }

    public void onKickoutNotice(IRCDefs.KickoutNotice kickout) {
    }

    public void onNetStatusChanged(IRCDefs.NetStatusResp netStatusResp) {
    }
}
