/*
 * Subclass of RedPackageViewV2 that only forwards its constructor arguments, so it keeps all the
 * behaviour of RedPackageViewV2 and, through it, of RedPackagePrimaryView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class RedPackage1v2View extends RedPackageViewV2 {

    public RedPackage1v2View(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        // The argument order must match the parent constructor exactly.
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

}
