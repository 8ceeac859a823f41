/*
 * Reuses the parent driver but replaces its courseware logic with the 3v3 version.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWare3v3Bll;

/**
 * 查看未来课件前台逻辑
 *
 */
public class FutureCourseWare3v3Driver extends FutureCourseWareDriver {

    public FutureCourseWare3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        // This is assigned after super() so the inherited mInitModuleJsonStr is already set, and
        // it overwrites the inherited futureCourseWareBll field.
        futureCourseWareBll = new FutureCourseWare3v3Bll(this, liveRoomProvider, mInitModuleJsonStr);
    }
}
