/*
 * Live driver for quality evaluation whose factory method returns a new LiveQualityVoteBll on each
 * call, not in playback mode, with lifecycle 1.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveQualityVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;

public class LiveQualityVoteIrcDriver extends LiveVoteIrcDriver {
    public LiveQualityVoteIrcDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public LiveVoteBll getLiveVoteBll() {
        return new LiveQualityVoteBll(mLiveRoomProvider,mInitModuleJsonStr, this,false, 1);
    }
}
