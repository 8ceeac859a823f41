/*
 * Gives every OnInputMenuListener method an empty body, so a subclass overrides only the callbacks
 * it needs. The class is abstract, so it must be subclassed, often anonymously. Any event it does
 * not override, such as voice cancel or a layout change, is silently ignored.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import com.evrirex.contentcommon.entity.EmojiBean;

/**
 * @description 推荐使用该类来实现监听，按需求进行方法重写即可
 */

public abstract class OnInputMenuImplListener implements OnInputMenuListener {

    @Override
    public void onVoiceStart() {

    }

    @Override
    public void onVoiceSend(String voiceUrl, int length, String save) {

    }

    @Override
    public void onVoiceComplete(String voiceUrl) {

    }

    @Override
    public void onVoiceCancel() {

    }

    @Override
    public void onTxtSendClick(String text) {

    }

    @Override
    public void onBigEmojiSend(EmojiBean item) {

    }

    @Override
    public void onInputLayoutChange() {

    }

    @Override
    public void onInputExpand(boolean isExpand) {

    }

    @Override
    public void switchVoice(boolean isKeyboard) {

    }
}
