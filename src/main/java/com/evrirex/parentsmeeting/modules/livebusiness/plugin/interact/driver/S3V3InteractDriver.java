/*
 * Supplies the S_3v3 live type so that the shared driver loads the 3v3 interaction config and maps
 * its messages to events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;

/**
 * 3v3互动监听插件
 */
public class S3V3InteractDriver extends BaseInteractDriver {

    public S3V3InteractDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.S_3v3;
    }


}
