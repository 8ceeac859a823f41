/*
 * Base plugin driver for mode changes that ignores every message and does nothing on destroy; the
 * concrete drivers extend it and override onMessage to react to mode events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * 模式切换 插件
 */

public class TeacherModeChangeDriver extends BaseLivePluginDriver {


    public TeacherModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }



    @Override
    public void onMessage(String event, String message) {

    }

    @Override
    public void onDestroy() {

    }
}
