/*
 * Thin subclass of RedPackagePrimaryView that forwards all constructor arguments and overrides
 * nothing; RedPackage1v2View and RedPackage1v6View extend it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class RedPackageViewV2 extends RedPackagePrimaryView {

    public RedPackageViewV2(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        // All eight arguments go to the parent in the same order.
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

}
