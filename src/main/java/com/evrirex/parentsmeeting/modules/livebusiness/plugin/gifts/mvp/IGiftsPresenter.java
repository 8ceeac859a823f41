package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;

import java.util.List;

/**
 * What the gift views ask of the gift business.
 */
public interface IGiftsPresenter {

    /**
     * Sends the picked gift.
     */
    void sendGift(GiftsEntity giftsEntity, GiftsDetailEntity giftsDetailEntity);

    void closeGiftList(GiftsEntity giftsEntity);

    void closeGiveThumbsUp(GiftsEntity giftsEntity);

    /**
     * The built-in gifts, shown when the server sends none.
     */
    List<GiftsDetailEntity> getDefaultData();
}
