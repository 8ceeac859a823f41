package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;

/**
 * Data side of the gift business: the send request and the gift danmaku.
 */
public interface IGiftsModel {

    /**
     * Sends the gift; on success the callback gets the updated GiftsEntity as its first value.
     */
    void sendGift(GiftsDetailEntity giftsDetailEntity, AbstractBusinessDataCallBack callBack);

    /**
     * Shows "nickName gave giftName" with the gift image as danmaku; isSelf marks the student's own.
     */
    void showDanmaku(String nickName, String giftName, String giftImage, boolean isSelf);

    void clearDanmaku();
}
