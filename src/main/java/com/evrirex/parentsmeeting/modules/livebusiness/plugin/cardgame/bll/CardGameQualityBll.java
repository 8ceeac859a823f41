/*
 * Card game logic that differs from CardGameBll only in the view it builds. createCardView returns
 * a CardGameQualityView, so createAndAddCardGameView attaches that view, while queueing, claiming
 * and teardown all run through the inherited methods unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.bll;

import android.app.Activity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.CardGameQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.CardGameView;

public class CardGameQualityBll extends CardGameBll {

    public CardGameQualityBll(Activity activity, boolean isLive, BaseLivePluginDriver mBaseLivePluginDriver, ILiveRoomProvider mLiveRoomProvider) {
        super(activity, isLive, mBaseLivePluginDriver, mLiveRoomProvider);
    }

    @Override
    protected CardGameView createCardView() {
        return new CardGameQualityView(activity, isLive, mBaseLivePluginDriver, mLiveRoomProvider);
    }
}
