/*
 * Playback driver for quality evaluation. It keeps the inherited "116" and mode message handling
 * and changes only which controller is built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveQualityVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;

/**
 * 质量评价回看
 */
public class LiveQualityVoteIrcBackDriver extends LiveVoteIrcBackDriver {

    public LiveQualityVoteIrcBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Called by the inherited showChoice for every vote start; returns a fresh LiveQualityVoteBll
     * in playback mode with lifecycle 1.
     */
    @Override
    protected LiveVoteBll getLiveVoteBll() {
        return new LiveQualityVoteBll(mLiveRoomProvider,mInitModuleJsonStr,LiveQualityVoteIrcBackDriver.this,true,1);
    }

}
