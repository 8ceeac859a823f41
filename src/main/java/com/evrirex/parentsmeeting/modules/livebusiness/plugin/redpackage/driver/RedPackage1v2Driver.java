/*
 * Reuses RedPackageDriver unchanged, except that createBll builds a RedPackage1v2Bll with true as
 * its flag and isClass_1v2 answers true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackage1v2Bll;

public class RedPackage1v2Driver extends RedPackageDriver {

    public RedPackage1v2Driver(ILiveRoomProvider mLiveRoomProvide, Bundle mInitModuleJson) {
        super(mLiveRoomProvide, mInitModuleJson);
    }

    @Override
    protected void createBll() {
        // Must assign readPackageBll, because the parent uses the field straight after calling
        // this hook.
        readPackageBll = new RedPackage1v2Bll((Activity) mLiveRoomProvider.getWeakRefContext().get(), true, this, mLiveRoomProvider, screenWidth, screenHeight);
    }

    @Override
    protected boolean isClass_1v2() {
        return true;
    }
}
