/*
 * Records the room's current mode and copies the class mode from "classmode" messages into room
 * data, without changing any layout. On "mode" the message body is unused; the mode is re-read
 * from room data and stored only when non-empty and different.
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

public class SmallClassModeChangeDriver extends TeacherModeChangeDriver {


    String mCurrentMode;

    public SmallClassModeChangeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // No layout is applied here, unlike the sibling drivers; the mode is only remembered.
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "mode"://模式切换
                String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                if (!XesStringUtils.isEmpty(mode) && !TextUtils.equals(mode, mCurrentMode)) {
                    mCurrentMode = mode;
                }
                break;
            case "classmode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // getString throws JSONException for malformed text or a missing classmode
                    // key; it is printed and room data is left as it was.
                    String classmode = jsonObject.getString("classmode");
                    DataStorage storage = mLiveRoomProvider.getDataStorage();
                    if (storage != null && storage.getRoomData() != null) {
                        storage.getRoomData().setClassMode(classmode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
