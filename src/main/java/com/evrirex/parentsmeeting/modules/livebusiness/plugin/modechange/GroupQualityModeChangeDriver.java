/*
 * Tracks the room's current mode, read from room data at construction and re-read on each "mode"
 * event, replacing it only with a non-empty, different value. The layout hook called on each
 * change has an empty body, so a mode change only updates the stored mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;

/**
 * 模式切换 插件
 */

public class GroupQualityModeChangeDriver extends TeacherModeChangeDriver {


    String mCurrentMode;

    public GroupQualityModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        changeUi();
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "mode"://模式切换
                String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                if (!XesStringUtils.isEmpty(mode) && !TextUtils.equals(mode, mCurrentMode)) {
                    mCurrentMode = mode;
                    changeUi();
                }
                break;
        }
    }


    private void changeUi() {
    }

}
