/*
 * Speech-log driver for the one-to-six main class; it reuses SpeechLogDriver unchanged and only
 * supplies the bus tag "1v6_main_class".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 一对六主讲课录音日志
 */
public class Quality1V6SpeechLogDriver extends SpeechLogDriver {


    public Quality1V6SpeechLogDriver(ILiveRoomProvider messageProvider, Bundle bundle) {
        super(messageProvider, bundle);
    }

    @Override
    protected String getRtcBusTag() {
        return "1v6_main_class";
    }
}
