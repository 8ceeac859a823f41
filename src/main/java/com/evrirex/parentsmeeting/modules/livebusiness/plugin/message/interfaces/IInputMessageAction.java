/*
 * Lets a caller show or hide the message input with one boolean flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

/**
 * 输入消息
 */
public interface IInputMessageAction {
    void showInput(boolean isShow);
}
