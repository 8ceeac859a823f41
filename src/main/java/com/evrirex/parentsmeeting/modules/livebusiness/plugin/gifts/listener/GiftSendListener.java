/*
 * Callback that a caller implements to be told to show the gift list.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.listener;

public interface GiftSendListener {

    void showGiftList();
}
