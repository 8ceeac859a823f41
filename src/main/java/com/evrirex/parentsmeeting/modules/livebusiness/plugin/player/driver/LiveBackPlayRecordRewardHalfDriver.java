/*
 * Half-screen playback driver that behaves like LiveBackPlayHalfDriver; its only override,
 * initIJKPlayer, passes the video tag to the parent unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class LiveBackPlayRecordRewardHalfDriver extends LiveBackPlayHalfDriver {


    public LiveBackPlayRecordRewardHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle onLiveInited) {
        super(liveRoomProvider, onLiveInited);
    }

    @Override
    protected void initIJKPlayer(String videoTag) {
        super.initIJKPlayer(videoTag);
    }
}
