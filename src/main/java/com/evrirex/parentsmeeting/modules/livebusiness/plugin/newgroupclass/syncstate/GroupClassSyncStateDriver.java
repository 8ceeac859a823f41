/*
 * Live-room plugin driver that forwards messages on a single channel to
 * SyncStateActionBridge.syncStatus, passing its own class together with the raw payload; it keeps
 * no state of its own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.syncstate;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.server.interfaces.SyncStateActionBridge;

public class GroupClassSyncStateDriver extends BaseLivePluginDriver {

    public GroupClassSyncStateDriver(ILiveRoomProvider liveRoomProvider, Bundle mArguments) {
        super(liveRoomProvider, mArguments);
    }

    @Override
    public void onMessage(String channel, String data) {
        // Channel ids arrive as strings and are matched on their literal text; any other channel
        // falls through the switch with no action.
        switch (channel) {
            case "10127":
                SyncStateActionBridge.syncStatus(this.getClass(), data);
                break;
        }
    }

    @Override
    public void onDestroy() {

    }
}
