/*
 * Reuses RedPackageBackDriver's playback message handling, but its createBll override builds a
 * RedPackage1v2Bll with false as the flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackage1v2Bll;

public class RedPackage1v2BackDriver extends RedPackageBackDriver {
    public RedPackage1v2BackDriver(ILiveRoomProvider mLiveRoomProvide, Bundle mInitModuleJson) {
        super(mLiveRoomProvide, mInitModuleJson);
    }

    @Override
    protected void createBll() {
        readPackageBll = new RedPackage1v2Bll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider, screenWidth, screenHeight);
    }
}
