/*
 * Live driver for small-class votes. Its factory builds the same LiveQualityVoteBll as
 * LiveQualityVoteIrcDriver, in live mode with lifecycle 1, so both show quality-style bars and
 * spring slides.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveQualityVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;

public class LiveSmallVoteIrcDriver extends LiveVoteIrcDriver {
    public LiveSmallVoteIrcDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public LiveVoteBll getLiveVoteBll() {
        return new LiveQualityVoteBll(mLiveRoomProvider,mInitModuleJsonStr, this,false, 1);
    }

}
