/*
 * Keeps CardGameBackDriver's "157" handling but creates a CardGameRecordRewardBll. Each single
 * card then runs its auto-open path and asks for the reward immediately.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll.CardGameRecordRewardBll;

public class CardGameRecordRewardBackDriver extends CardGameBackDriver {

    public CardGameRecordRewardBackDriver(ILiveRoomProvider roomProvider, Bundle arguments) {
        super(roomProvider, arguments);
    }

    @Override
    protected void createCardGameBll() {
        if (cardGameBll == null) {
            cardGameBll = new CardGameRecordRewardBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider);
        }
    }
}
