/*
 * A driver variant that adds nothing to its parent and passes the live room provider and bundle
 * straight to it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 查看未来课件前台逻辑
 *
 */
public class FutureCourseWare1v2Driver extends FutureCourseWareDriver {

    public FutureCourseWare1v2Driver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
    }
}
