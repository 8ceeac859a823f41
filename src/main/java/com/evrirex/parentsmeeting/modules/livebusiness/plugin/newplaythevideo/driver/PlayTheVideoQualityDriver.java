/*
 * A driver variant that keeps all of the base driver's behavior, only passing the provider and
 * bundle through its constructor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class PlayTheVideoQualityDriver extends PlayTheVideoDriver{

    public PlayTheVideoQualityDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }


}
