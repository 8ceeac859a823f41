/*
 * Red packet view for quality classes: a RedPackagePrimaryView whose end point comes from
 * getSmallRightPointV2 instead of the parent's calculation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

/**
 * 优质课
 */
public class RedPackageQualityView extends RedPackagePrimaryView {


    public RedPackageQualityView(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

    @Override
    protected Point getEndPoint(int width, int height) {
        // Unlike the 1v6 views, this calls the V2 helper, which takes no boolean flag, only the
        // context, room provider, width and height.
        return SmallRightPointUtil.getSmallRightPointV2(mContext, mLiveRoomProvider, width, height);
    }
}
