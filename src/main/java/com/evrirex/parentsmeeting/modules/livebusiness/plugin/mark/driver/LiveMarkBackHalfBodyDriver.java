/*
 * Playback variant that always builds LiveMarkBackBll with true as its last flag and applies the
 * playback mode without reading showType or checking for empty config, so isShowUnknow stays false
 * and no unknown-mark bll is created.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkBackBll;

public class LiveMarkBackHalfBodyDriver extends LiveMarkBackDriver {

    public LiveMarkBackHalfBodyDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initLiveMarkBll() {
        mLiveMarkBackBll = new LiveMarkBackBll(mLiveRoomProvider, this, mInitModuleJsonStr, true);
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        checkVideoMode(playbackVideoMode);
    }
}
