/*
 * Variant of RedPackagePrimaryView for the 1v2 layout that changes no behaviour and forwards every
 * constructor argument unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class RedPackage1v2PrimaryView extends RedPackagePrimaryView {

    public RedPackage1v2PrimaryView(Context context, BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String pluginId, boolean isPlayBack, boolean isInTrainingClass, int left, int right) {
        // The left and right values reach the parent as given, and this class adds no state of its
        // own.
        super(context, basePluginDriver, liveRoomProvider, pluginId, isPlayBack, isInTrainingClass, left, right);
    }

}
