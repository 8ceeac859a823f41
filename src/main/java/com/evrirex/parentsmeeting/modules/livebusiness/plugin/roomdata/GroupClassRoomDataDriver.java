/*
 * Extends the room data driver for group classes by remembering the last room mode and reacting
 * when a mode message changes it. The constructor seeds lastMode from stored room data. Each mode
 * message, routed here by the base onMessage, is compared against lastMode, and a difference
 * triggers onModeChange, which clears all RTC user status. After that comparison, mode and the
 * accompany flag are written into room data.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roomdata;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.log.XesLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupClassRoomDataDriver extends RoomDataDriver {
    /**
     * Last mode seen; null until the constructor or the first non-empty mode message sets it.
     */
    String lastMode;

    public GroupClassRoomDataDriver(ILiveRoomProvider mLiveRoomProvider, Bundle vPlayerMsg) {
        super(mLiveRoomProvider, vPlayerMsg);
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null) {
            lastMode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        }
    }

    @Override
    public void onMessage(String event, String message) {
        super.onMessage(event, message);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 主辅切流的消息 更新房间数据 mode
     *
     * @param jsonObject
     */
    @Override
    public void updataModeData(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            String mode = object.optString("mode", "");
            String classStatus = object.optString("classstatus", "0");
            // An empty or missing mode is ignored, so such a message never counts as a change and
            // never overwrites stored data.
            if (!TextUtils.isEmpty(mode) && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
                if (!TextUtils.equals(lastMode, mode)) {
                    lastMode = mode;
                    onModeChange(lastMode, mode);
                }
                mLiveRoomProvider.getDataStorage().getRoomData().setMode(mode);
                // Only a classstatus of "1" turns accompany on; any other value, or a missing key
                // read as "0", turns it off.
                mLiveRoomProvider.getDataStorage().getRoomData().setAccompany(classStatus.equals("1"));

            }
            XesLog.dt(TAG, "主辅切流的消息 更新房间数据 mode = " + mode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主辅切换
     *
     * @param oldMode
     * @param newMode
     */
    public void onModeChange(String oldMode, String newMode) {
        if (mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null) {
            mLiveRoomProvider.getRtcBridge().clearUserAllStatus();
        }
    }
}
