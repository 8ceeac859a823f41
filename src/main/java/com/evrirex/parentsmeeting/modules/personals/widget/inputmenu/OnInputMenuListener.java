/*
 * Events an input menu reports to its owner: voice start, send, completion and cancel, text and
 * big-emoji sends, layout and expansion changes, and switching between voice and keyboard.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import com.evrirex.contentcommon.entity.EmojiBean;

public interface OnInputMenuListener {

    void onVoiceStart();

    void onVoiceSend(String voiceUrl, int length, String text);

    void onVoiceComplete(String voiceUrl) ;

    void onVoiceCancel();

    void onTxtSendClick(String text);

    void onBigEmojiSend(EmojiBean emojiItem);

    void onInputLayoutChange();

    void onInputExpand(boolean isExpand);

    void switchVoice(boolean isShowKeyboard);
}
