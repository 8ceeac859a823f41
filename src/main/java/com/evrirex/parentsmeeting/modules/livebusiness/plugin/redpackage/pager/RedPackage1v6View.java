/*
 * Like the 1v6 primary view but extending RedPackageViewV2: construction is forwarded, and the end
 * point is replaced by the SmallRightPointUtil result.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

public class RedPackage1v6View extends RedPackageViewV2 {


    public RedPackage1v6View(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

    @Override
    protected Point getEndPoint(int width, int height) {
        // Uses the same call and flag as RedPackage1v6PrimaryView, so both 1v6 variants compute
        // identical end points for the same width and height.
        return SmallRightPointUtil.getSmallRightPoint(mContext, mLiveRoomProvider, width, height, true);
    }

}
