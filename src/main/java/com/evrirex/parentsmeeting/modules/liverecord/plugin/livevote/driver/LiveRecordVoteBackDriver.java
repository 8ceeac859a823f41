/*
 * Plugs the record-specific vote logic into the IRC playback vote driver and marks the driver as
 * the new-record variant.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.livevote.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver.LiveVoteIrcBackDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.livevote.bll.LiveRecordVoteBll;

public class LiveRecordVoteBackDriver extends LiveVoteIrcBackDriver {

    public LiveRecordVoteBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected LiveVoteBll getLiveVoteBll() {
        // Each call builds a new LiveRecordVoteBll, passing true for the voice flag and 1 for the
        // role argument.
        return new LiveRecordVoteBll(mLiveRoomProvider, mInitModuleJsonStr, this, true, 1);
    }

    @Override
    public boolean newRecord() {
        return true;
    }

}
