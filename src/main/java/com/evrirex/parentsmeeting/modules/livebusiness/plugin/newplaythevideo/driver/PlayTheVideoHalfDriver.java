/*
 * A driver variant whose setHalf override sets isHalf to true during construction, so the like
 * action it builds gets the half-layout flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class PlayTheVideoHalfDriver extends PlayTheVideoDriver {
    public PlayTheVideoHalfDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected void setHalf() {
        super.setHalf();
        isHalf=true;
    }
}
