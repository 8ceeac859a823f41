/*
 * Keeps the room's current mode and sets the room UI layout to match it, at construction and on
 * each "mode" event. The event's message is not used; the mode is re-read from room data and
 * applied only when non-empty and different from the one stored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;

/**
 * 模式切换 插件
 */

public class HalfBodyModeChangeDriver extends TeacherModeChangeDriver {


    String mCurrentMode;

    public HalfBodyModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        changeUi();
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "mode"://模式切换
                String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                // TextUtils.equals accepts null, so a null starting mode counts as different from
                // the first non-empty mode received.
                if (!XesStringUtils.isEmpty(mode) && !TextUtils.equals(mode, mCurrentMode)) {
                    mCurrentMode = mode;
                    changeUi();
                }
                break;
        }
    }


    private void changeUi() {
        if (TextUtils.equals("in-class", mCurrentMode)) {
            // Other modes match neither branch and keep the current layout.
            mLiveRoomProvider.changeUiConstrain("half_body");
        } else if (TextUtils.equals("in-training", mCurrentMode)) {
            mLiveRoomProvider.changeUiConstrain("three_screen");
        }
    }

}
