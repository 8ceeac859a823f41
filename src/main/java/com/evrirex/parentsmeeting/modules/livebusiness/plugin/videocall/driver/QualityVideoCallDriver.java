/*
 * Variant of VideoCallDriver whose only change is that isQuality returns true, so it reports
 * itself as the quality version.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class QualityVideoCallDriver extends VideoCallDriver {

    public QualityVideoCallDriver(ILiveRoomProvider mLiveRoomProvider, Bundle savedInstanceState) {
        super(mLiveRoomProvider, savedInstanceState);
    }

    @Override
    public boolean isQuality() {
        return true;
    }
}
