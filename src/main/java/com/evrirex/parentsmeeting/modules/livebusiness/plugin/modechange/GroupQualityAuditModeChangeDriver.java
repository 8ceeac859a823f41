/*
 * Keeps the room's current mode and switches the room UI layout to match it, first at construction
 * and again on each "mode" event. The event's message is ignored; the mode is re-read from room
 * data and applied only when it is non-empty and differs from the stored one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesStringUtils;

/**
 * 模式切换 插件
 */

public class GroupQualityAuditModeChangeDriver extends TeacherModeChangeDriver {


    String mCurrentMode;

    public GroupQualityAuditModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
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
        if (TextUtils.equals("in-class", mCurrentMode)) {
            // Only in-class and in-training map to layouts; any other mode is stored but leaves
            // the layout as it was.
            mLiveRoomProvider.changeUiConstrain("1v6");
        } else if (TextUtils.equals("in-training", mCurrentMode)) {
            mLiveRoomProvider.changeUiConstrain("1v6three_screen");
        }
    }

}
