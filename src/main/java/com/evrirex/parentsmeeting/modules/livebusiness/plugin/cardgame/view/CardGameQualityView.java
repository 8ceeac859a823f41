/*
 * CardGameView variant that only changes the end point: it computes it from the start coordinates
 * with SmallRightPointUtil.getCardSmallPointV2, passing false as the last flag, and inherits
 * everything else.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

public class CardGameQualityView extends CardGameView {
    public CardGameQualityView(Context context, boolean isLive, BaseLivePluginDriver pluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        super(context, isLive, pluginDriver, iLiveRoomProvider);
    }

    /**
     * Differs from CardGame1v6View by using getCardSmallPointV2 with false instead of
     * getCardSmallPoint with true.
     */
    @Override
    protected Point getEndPoint(int startX, int startY) {
        return SmallRightPointUtil.getCardSmallPointV2(mContext, mILiveRoomProvider, startX, startY, false);
    }
}
