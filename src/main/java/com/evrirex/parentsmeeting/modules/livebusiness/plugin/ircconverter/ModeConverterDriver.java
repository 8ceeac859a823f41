/*
 * Concrete converter that holds "beforeMode" messages and releases them as "mode". It passes no
 * other message type anywhere, since onOtherMessage is empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ircconverter;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class ModeConverterDriver extends BaseIrcConverterDriver {
    public ModeConverterDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
    }

    @Override
    protected String getBeforeKey() {
        return "beforeMode";
    }

    @Override
    protected String getOriginalKey() {
        return "mode";
    }

    @Override
    public void onOtherMessage(String type, String messageJson) {

    }
}
