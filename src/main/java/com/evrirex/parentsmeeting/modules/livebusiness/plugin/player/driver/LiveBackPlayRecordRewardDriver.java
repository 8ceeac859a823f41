/*
 * Three-view playback driver with all its behaviour inherited from LiveBackPlayTriDriver; both
 * overrides only call the parent, so playback completion and player setup behave exactly as there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class LiveBackPlayRecordRewardDriver extends LiveBackPlayTriDriver {

    public LiveBackPlayRecordRewardDriver(ILiveRoomProvider liveRoomProvider, Bundle onLiveInited) {
        super(liveRoomProvider, onLiveInited);
    }


    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
    }

    @Override
    protected void initIJKPlayer(String videoTag) {
        super.initIJKPlayer(videoTag);
    }
}
