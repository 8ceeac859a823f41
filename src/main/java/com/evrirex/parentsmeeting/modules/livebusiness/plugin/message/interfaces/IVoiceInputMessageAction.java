/*
 * Adds a voice-input show/hide toggle on top of the plain input toggle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

/**
 * 输入消息
 */
public interface IVoiceInputMessageAction extends IInputMessageAction {
    void showVoiceInput(boolean isShow);
}
