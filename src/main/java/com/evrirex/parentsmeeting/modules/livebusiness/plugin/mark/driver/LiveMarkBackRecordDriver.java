/*
 * Playback variant that keeps all base behavior but reports marks unsupported, so checkVideoMode
 * never toggles the mark button.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 辅导直播回放星题
 */


public class LiveMarkBackRecordDriver extends LiveMarkBackDriver {

    public LiveMarkBackRecordDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    //辅导回放不支持星题
    @Override
    protected boolean isSupportMark() {
        return false;
    }

}
