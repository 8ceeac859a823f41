/*
 * CardGameView variant that only changes the end point: it computes it from the start coordinates
 * with SmallRightPointUtil.getCardSmallPoint, passing true as the last flag, and inherits
 * everything else.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

public class CardGame1v6View extends CardGameView {
    public CardGame1v6View(Context context, boolean isLive, BaseLivePluginDriver pluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        super(context, isLive, pluginDriver, iLiveRoomProvider);
    }

    /**
     * Differs from CardGameQualityView by using getCardSmallPoint with true instead of
     * getCardSmallPointV2 with false.
     */
    @Override
    protected Point getEndPoint(int startX, int startY) {
        return SmallRightPointUtil.getCardSmallPoint(mContext, mILiveRoomProvider, startX, startY, true);
    }
}
