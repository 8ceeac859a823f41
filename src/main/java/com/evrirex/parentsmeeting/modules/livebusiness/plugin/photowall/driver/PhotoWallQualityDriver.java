/*
 * Reuses PhotoWallDriver unchanged; it only declares a constructor that passes the room provider
 * and bundle through.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 *改版后的拍照答疑
 */
public class PhotoWallQualityDriver extends PhotoWallDriver {
    public PhotoWallQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }


}
