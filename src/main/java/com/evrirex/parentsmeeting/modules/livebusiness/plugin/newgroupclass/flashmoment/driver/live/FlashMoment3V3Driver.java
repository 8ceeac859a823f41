/*
 * Runs the live flash moment for the 3V3 class. It inherits all message handling and passes
 * "3v3_main_class" as the RTC business tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.live;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 描述  闪光时刻
 */
public class FlashMoment3V3Driver extends BaseFlashMomentDriver {


    public FlashMoment3V3Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected String getRTCBusinessTag() {
        return "3v3_main_class";
    }

}
