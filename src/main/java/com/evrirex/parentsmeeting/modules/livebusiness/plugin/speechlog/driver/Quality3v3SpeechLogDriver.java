/*
 * Speech-log driver for the three-to-three main class; it reuses SpeechLogDriver unchanged and
 * only supplies the bus tag "3v3_main_class".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class Quality3v3SpeechLogDriver extends SpeechLogDriver {

    public Quality3v3SpeechLogDriver(ILiveRoomProvider messageProvider, Bundle bundle) {
        super(messageProvider, bundle);
    }

    @Override
    protected String getRtcBusTag() {
        return "3v3_main_class";
    }

}
