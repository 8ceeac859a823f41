/*
 * Playback driver for the 3V3 class that reuses all of the 1V6 playback logic. It changes only the
 * RTC business tag, to "3v3_main_class".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.playback;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class FlashMoment3V3PlaybackDriver extends FlashMoment1V6PlaybackDriver {

    public FlashMoment3V3PlaybackDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }


    @Override
    protected String getRtcBusinessTag() {
        return "3v3_main_class";
    }
}
