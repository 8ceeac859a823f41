/*
 * Reuses PhotoWallImmediacyDriver unchanged; it only declares a constructor that passes the room
 * provider and bundle through.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class PhotoWallImmediacyQualityDriver extends PhotoWallImmediacyDriver {
    public PhotoWallImmediacyQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }
}
