/*
 * Playback variant of the praise driver: setting isPlayBack switches clips to the playback
 * directory and randomizes the praise number.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class AiPraiseBackDriver extends AiPraiseDriver {

    public AiPraiseBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        liveRoomProvider.getPlaybackProvider();
        isPlayBack = true;
    }
}
