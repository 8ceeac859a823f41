/*
 * Playback driver that reuses FutureCourseWareBackDriver, supplying a FutureCourseWare4b3Bll
 * through the factory method.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWare4b3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;

/**
 * 大班回放 未来课件
 */
public class FutureCourseWareNew4b3QualityBackDriver extends FutureCourseWareBackDriver {
    /**
     * 题目唯一id
     */
    private String interactId = "";
    protected FutureCourseWareBll futureCourseWareBll;

    /**
     * Factory override that builds the 4b3 Bll from this driver, the provider and the module init
     * JSON.
     */
    @Override
    protected FutureCourseWareBll getFutureCourseWareBll(ILiveRoomProvider liveRoomProvider) {
        return new FutureCourseWare4b3Bll(this,liveRoomProvider, mInitModuleJsonStr);
    }


    /**
     * Only forwards to the parent constructor.
     */
    public FutureCourseWareNew4b3QualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleBundle) {
        super(liveRoomProvider, initModuleBundle);

    }


}
