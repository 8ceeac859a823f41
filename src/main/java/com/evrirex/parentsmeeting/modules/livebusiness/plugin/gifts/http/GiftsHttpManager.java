/*
 * Thin wrapper over LiveHttpAction for the gift endpoints. It holds only that action and adds no
 * state, retries or parsing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftPostEntity;

public class GiftsHttpManager {

    private final LiveHttpAction mLiveHttpAction;

    public GiftsHttpManager(LiveHttpAction mLiveHttpAction) {
        this.mLiveHttpAction = mLiveHttpAction;
    }


    /**
     * Posts the entity as JSON to the url the caller passes. The reply arrives only through
     * requestCallBack.
     */
    public void getGiftsInfo(GiftPostEntity giftPostEntity, String url,
                             HttpCallBack requestCallBack) {
        mLiveHttpAction.sendJsonPost(url, giftPostEntity, requestCallBack);
    }

    /**
     * Sends the same request as getGiftsInfo; only the url the caller passes tells the two calls
     * apart.
     */
    public void sendGift(GiftPostEntity giftPostEntity, String url,
                         HttpCallBack requestCallBack) {
        mLiveHttpAction.sendJsonPost(url, giftPostEntity, requestCallBack);
    }

}
