/*
 * A common box pager whose only change is where the box ends up. Its target point comes from
 * SmallRightPointUtil.getBoxSmallPointV2, computed from the context, the room provider and the
 * view size, instead of from the base calculation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

public class QualityCommonBoxPager extends CommonBoxPager {

    public QualityCommonBoxPager(Context context, BaseLivePluginDriver mPluginDriver, ILiveRoomProvider iLiveRoomProvider, int mModuleId, String featNumber, String pluginId, boolean isAddKeyboardListener, boolean needShowPkBtn, TreasureBoxBasePager.TreasureChestListener treasureChestListener) {
        super(context, mPluginDriver, iLiveRoomProvider,mModuleId, featNumber, pluginId,isAddKeyboardListener, needShowPkBtn, treasureChestListener);
    }

    @Override
    protected Point getEndPoint(int viewWidth, int viewHeight) {
        // The view width and height are passed through unchanged, and the last argument is always
        // false for this pager.
        return SmallRightPointUtil.getBoxSmallPointV2(mContext, liveRoomProvider, viewWidth, viewHeight, false);
    }

}
