/*
 * Live variant for the half-body SDK that always builds LiveMarkBll, ignoring showType and
 * record-live state. It still skips setup when config is empty and seeds the bll with the room
 * mode, while event and message handling are inherited unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.LiveMarkBll;

/**
 * 半身SDK星题
 */


public class LiveMarkHalfBodyDriver extends LiveMarkDriver {

    public LiveMarkHalfBodyDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initLiveMarkBll() {
        if (XesStringUtils.isEmpty(mInitModuleJsonStr)) {
            return;
        }
        // The unknown-mark bll is never chosen here, so unknown-click events go to LiveMarkBll's
        // doMarkClickEvent.
        mBaseLiveMarkBll = new LiveMarkBll(mLiveRoomProvider, this, mInitModuleJsonStr);
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();

        if (mBaseLiveMarkBll != null) {
            mBaseLiveMarkBll.onModeChange(mode);
        }
    }
}
