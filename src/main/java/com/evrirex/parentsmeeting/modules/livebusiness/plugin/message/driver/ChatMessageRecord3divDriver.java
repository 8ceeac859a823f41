/*
 * Reuses the record chat driver unchanged except that getPattern returns 23.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class ChatMessageRecord3divDriver extends ChatMessageRecordDriver {

    public ChatMessageRecord3divDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }
    @Override
    protected int getPattern() {
        return 23;
    }

}
