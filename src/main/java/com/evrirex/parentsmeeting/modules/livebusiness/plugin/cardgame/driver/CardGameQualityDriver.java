/*
 * Works like CardGameDriver, but createCardGameBll builds a CardGameQualityBll with the business
 * flag true. Message filtering, resume and destroy are inherited unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll.CardGameQualityBll;

public class CardGameQualityDriver extends CardGameDriver {
    public CardGameQualityDriver(ILiveRoomProvider roomProvider, Bundle arguments) {
        super(roomProvider, arguments);
    }


    /**
     * 创建 CardGameBll
     */
    @Override
    protected void createCardGameBll() {
        if (cardGameBll == null) {
            cardGameBll = new CardGameQualityBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), true, this, mLiveRoomProvider);
        }
    }
}
