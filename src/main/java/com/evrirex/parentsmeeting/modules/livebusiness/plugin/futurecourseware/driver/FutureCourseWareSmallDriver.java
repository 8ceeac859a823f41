/*
 * Live driver that runs the full FutureCourseWareDriver message handling but with
 * FutureCourseWareSmallBll as its Bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareSmallBll;

/**
 * 大班知识树  直播
 */
public class FutureCourseWareSmallDriver extends FutureCourseWareDriver {
    public FutureCourseWareSmallDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleBundle) {
        super(liveRoomProvider, initModuleBundle);
        // Replaces the Bll built by the parent constructor; all later message handling in the
        // parent goes to this small-class Bll.
        futureCourseWareBll = new FutureCourseWareSmallBll(this, liveRoomProvider, mInitModuleJsonStr);
    }



}
