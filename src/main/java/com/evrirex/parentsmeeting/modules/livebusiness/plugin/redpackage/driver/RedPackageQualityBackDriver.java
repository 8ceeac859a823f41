/*
 * Keeps the inherited driver behaviour but overrides createBll so it builds a RedPackageQualityBll
 * from the room's activity, this driver, the room provider and the screen size, passing false
 * where RedPackageQualityDriver passes true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackageQualityBll;

/**
 * 红包插件驱动
 */

public class RedPackageQualityBackDriver extends RedPackageBackDriver {

    public RedPackageQualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void createBll() {
        readPackageBll = new RedPackageQualityBll((Activity) mLiveRoomProvider.getWeakRefContext().get(),
                false, this, mLiveRoomProvider, screenWidth, screenHeight);
    }

}
