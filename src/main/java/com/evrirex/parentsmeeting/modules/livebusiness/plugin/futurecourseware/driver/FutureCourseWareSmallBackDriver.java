/*
 * Playback driver for the small-class tree that supplies FutureCourseWareSmallBll through the
 * parent's Bll factory.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareSmallBll;

/**
 * 知识树大班 回放
 */
public class FutureCourseWareSmallBackDriver extends FutureCourseWareBackDriver {

    @Override
    protected FutureCourseWareBll getFutureCourseWareBll(ILiveRoomProvider liveRoomProvider) {
        return new FutureCourseWareSmallBll(this,liveRoomProvider, mInitModuleJsonStr);
    }

    public FutureCourseWareSmallBackDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleBundle) {
        super(liveRoomProvider, initModuleBundle);

    }

}
