/*
 * Plugin driver that keeps the shared room data in step with live room messages. The constructor
 * passes the provider to RtcCmdUtil and this driver to FlashImageTextHelper, then caches the room
 * data object. onMessage sends "classstatus" events to the accompany flag and "mode" events to
 * updataModeData. On lifecycle destroy, the driver ends the interactive log and calls
 * InteractiveLogHelper.removeAll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roomdata;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.debug.FlashImageTextHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDataDriver extends BaseLivePluginDriver {

    /**
     * Cached room data. It may stay null if storage was missing at construction; onMessage retries
     * filling it on each message.
     */
    RoomData roomData;

    public RoomDataDriver(ILiveRoomProvider liveRoomProvider, Bundle vPlayerMsg) {
        super(liveRoomProvider, vPlayerMsg);
        // These calls run before the null check below, so they receive the provider exactly as
        // given.
        RtcCmdUtil.add(liveRoomProvider);
        FlashImageTextHelper.add(this, liveRoomProvider);
        if (liveRoomProvider != null && liveRoomProvider.getDataStorage() != null) {
            roomData = liveRoomProvider.getDataStorage().getRoomData();
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner lifecycleOwner) {
        super.onLifecycleDestroy(lifecycleOwner);
        // Ends the interactive session with null arguments before removing every helper entry.
        InteractiveLogHelper.interactiveEnd(null, null);
        InteractiveLogHelper.removeAll();
    }

    @Override
    public void onMessage(String event, String message) {
        // Fills the cache lazily once storage becomes available after construction.
        if (roomData == null && mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null) {
            roomData = mLiveRoomProvider.getDataStorage().getRoomData();
        }
        switch (event) {
            case "classstatus":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String classStatus = jsonObject.optString("classstatus", "0");
                    // 设置是否伴学
                    if (roomData != null) {
                        // Only "1" enables accompany; other values, or a missing key read as "0",
                        // disable it.
                        roomData.setAccompany(classStatus.equals("1"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "mode":
                // Subclasses override updataModeData, so for a group-class driver this call runs
                // its mode-change tracking instead.
                updataModeData(message);
                break;
            default:
        }

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 主辅切流的消息 更新房间数据 mode
     *
     * @param jsonObject
     */
    public void updataModeData(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            String mode = object.optString("mode", "");
            String classStatus = object.optString("classstatus", "0");
            // An empty mode skips the writes, but the log line and the interactive end below still
            // run.
            if (!TextUtils.isEmpty(mode) && mLiveRoomProvider.getDataStorage() != null
                    && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
                mLiveRoomProvider.getDataStorage().getRoomData().setMode(mode);
                mLiveRoomProvider.getDataStorage().getRoomData().setAccompany(classStatus.equals("1"));
            }
            XesLog.dt(TAG, "主辅切流的消息 更新房间数据 mode = " + mode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try block, so it runs after every mode message, even one whose JSON
        // fails to parse.
        InteractiveLogHelper.interactiveEnd(null, null);
    }

}
