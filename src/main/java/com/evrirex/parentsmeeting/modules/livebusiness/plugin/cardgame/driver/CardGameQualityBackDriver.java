/*
 * Works like CardGameBackDriver but creates a CardGameQualityBll with the business flag false.
 * Every inherited "157" message therefore goes to that bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll.CardGameQualityBll;

public class CardGameQualityBackDriver extends CardGameBackDriver {
    public CardGameQualityBackDriver(ILiveRoomProvider roomProvider, Bundle arguments) {
        super(roomProvider, arguments);
    }

    /**
     * 创建 CardGameBll
     */
    @Override
    protected void createCardGameBll() {
        if (cardGameBll == null) {
            cardGameBll = new CardGameQualityBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider);
        }
    }
}
