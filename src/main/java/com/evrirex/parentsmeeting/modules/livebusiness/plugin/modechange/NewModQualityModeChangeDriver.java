/*
 * Keeps the room's current mode in step with room data and applies a matching layout, and also
 * copies the class mode from "classmode" event messages into room data. For "mode" the message is
 * ignored; the mode is re-read and applied only when non-empty and changed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.modechange;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.lib.frameutils.string.XesStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模式切换 插件
 */

public class NewModQualityModeChangeDriver extends TeacherModeChangeDriver {

    String mCurrentMode;

    public NewModQualityModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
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
            case "classmode":
                try {
                    // The message must be a JSON object with a string classmode key; malformed
                    // text or a missing key throws JSONException, which is printed and leaves the
                    // stored class mode unchanged.
                    JSONObject jsonObject = new JSONObject(message);
                    String classmode = jsonObject.getString("classmode");
                    DataStorage storage = mLiveRoomProvider.getDataStorage();
                    // Missing storage or room data skips the write without error.
                    if (storage != null && storage.getRoomData() != null) {
                        storage.getRoomData().setClassMode(classmode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void changeUi() {
        // in-class and in-training each pick a layout; other modes keep the current one.
        if (TextUtils.equals("in-class", mCurrentMode)) {
            mLiveRoomProvider.changeUiConstrain("new_mod_quality_live");
        } else if (TextUtils.equals("in-training", mCurrentMode)) {
            mLiveRoomProvider.changeUiConstrain("three_screen");
        }
    }

}
