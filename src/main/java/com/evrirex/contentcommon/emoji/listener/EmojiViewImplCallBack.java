/*
 * Gives empty bodies for both EmojiViewCallBack methods, so a subclass overrides only the events
 * it needs.
 */
package com.evrirex.contentcommon.emoji.listener;

import com.evrirex.contentcommon.entity.EmojiBean;

public abstract class EmojiViewImplCallBack implements EmojiViewCallBack {

    @Override
    public void pasterEmoji(EmojiBean emoji) {

    }

    @Override
    public void onEmojiTabClick(boolean select, int position) {

    }
}
