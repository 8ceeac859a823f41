/*
 * Variant of RedPackagePrimaryView that keeps the parent's construction but replaces how the end
 * point is computed, taking it from SmallRightPointUtil instead.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

public class RedPackage1v6PrimaryView extends RedPackagePrimaryView {


    public RedPackage1v6PrimaryView(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

    @Override
    protected Point getEndPoint(int width, int height) {
        // Passes the inherited context and room provider with the given width and height, and true
        // as the last flag, which is the same call the 1v6 view makes.
        return SmallRightPointUtil.getSmallRightPoint(mContext, mLiveRoomProvider, width, height, true);
    }

}
