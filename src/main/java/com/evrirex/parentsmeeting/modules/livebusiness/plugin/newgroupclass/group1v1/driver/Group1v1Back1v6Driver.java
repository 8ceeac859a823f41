/*
 * Playback driver variant whose 1v6 hook returns true, so the inherited code builds its business
 * object in 1v6 mode and logs the 1v6 event type on each open.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 一拖六回放
 */
public class Group1v1Back1v6Driver extends Group1v1BackDriver {
    public Group1v1Back1v6Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public boolean getIs1v6Class() {
        return true;
    }

}
