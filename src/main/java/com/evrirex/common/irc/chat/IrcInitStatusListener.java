package com.evrirex.common.irc.chat;

/**
 * Results of the chat's set-up steps ("initSdk", "initInfo", "login") and of its tear-down
 * ("destroy"); code 0 is success.
 */
public interface IrcInitStatusListener {

    void processResult(String process, int code);
}
