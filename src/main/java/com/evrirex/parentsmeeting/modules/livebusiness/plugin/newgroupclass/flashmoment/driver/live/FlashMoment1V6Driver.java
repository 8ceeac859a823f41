/*
 * Runs the live flash moment for the 1V6 class. All IRC handling is inherited from
 * BaseFlashMomentDriver, and this class only supplies "1v6_main_class" as the RTC business tag
 * given to the Bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.live;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;

public class FlashMoment1V6Driver extends BaseFlashMomentDriver {


    public static final String IRC_KEY_FLASH_MOMENT = "flash_moment";

    private FlashMomentBll flashMomentBll;
    private String mInteractId;


    public FlashMoment1V6Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected String getRTCBusinessTag() {
        return "1v6_main_class";
    }


}
