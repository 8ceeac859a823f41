/*
 * Works like RedPackageDriver, except createBll builds a RedPackageQualityBll instead of a
 * RedPackageBll; message filtering, mode forwarding and the gold-coin request are all inherited
 * unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackageQualityBll;

/**
 * 红包插件驱动
 */

public class RedPackageQualityDriver extends RedPackageDriver {

    public RedPackageQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void createBll() {
        readPackageBll = new RedPackageQualityBll((Activity) mLiveRoomProvider.getWeakRefContext().get(),
                true, this, mLiveRoomProvider, screenWidth, screenHeight);
    }

}
