package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.driver;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.listener.GiftSendListener;

/**
 * What the gift plugin's driver asks of the gift business when the teacher's messages arrive.
 */
public interface IGiftsAction {

    /**
     * Opens the list of gifts.
     */
    void showGiftList(GiftsEntity giftsEntity);

    /**
     * Closes the list of gifts and shows the send button again.
     */
    void closeGiftListAction(GiftsEntity giftsEntity);

    /**
     * The teacher opened gift giving: shows the send button.
     */
    void showSendGift(GiftsEntity giftsEntity);

    /**
     * The teacher closed gift giving; errorCode 1 and 3 close without telling the student.
     */
    void closeSendGift(GiftsEntity giftsEntity, int errorCode);

    /**
     * Who is told when the student taps the send button.
     */
    void bindSendListener(GiftSendListener sendListener);

    /**
     * Opens the thumbs-up panel for the student userNick.
     */
    void showGiveThumbsUp(String userNick);

    void closeGiveThumbsUp(String userNick);
}
