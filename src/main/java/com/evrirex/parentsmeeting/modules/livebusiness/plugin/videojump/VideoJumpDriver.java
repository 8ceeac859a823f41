/*
 * Playback plugin that seeks the player when a "video_seek_to" event arrives on the "video_jump"
 * bus channel for a category listed in the module config. The constructor fills typeList from the
 * jumpFlags array before registering, and onDestroy unregisters. A positive seek_to_time is used
 * directly as seconds; otherwise the player jumps to the end of the first metadata entry of that
 * category at the current play position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videojump;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频跳转 插件
 */
public class VideoJumpDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    List<String> typeList = new ArrayList<>();
    public VideoJumpDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        parseMouduleStr();
        PluginEventBus.registerForEver("video_jump", this);
    }

    private void parseMouduleStr() {
        try {
            String initModuleJsonStr = getInitModuleJsonStr();
            if (!TextUtils.isEmpty(initModuleJsonStr)) {
               String  jumpFlags = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "jumpFlags");
                JSONArray sjsonArr = null;
                if (!TextUtils.isEmpty(jumpFlags)) {
                    try {
                        sjsonArr = new JSONArray(jumpFlags);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Entries go in as strings via optString, so [5, 7] becomes "5" and "7", matching
                // the "" + ircType comparison below. Bad JSON is caught and an empty array adds
                // nothing, so typeList stays empty and no event passes the contains check.
                if (sjsonArr != null && sjsonArr.length() > 0) {
                    typeList.clear();
                    for (int i = 0; i < sjsonArr.length(); i++) {
                        String jsonObject1 = sjsonArr.optString(i);
                        typeList.add(jsonObject1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String msg, String type) {

    }

    @Override
    public void onChanged(PluginEventData event) {
        String operation = event.getOperation();
        if ("video_seek_to".equals(operation)) {
            String categoryType = event.optString("category_type", "");
            // A missing category_type defaults to "", which only matches if "" was listed in
            // jumpFlags.
            if (mLiveRoomProvider != null && typeList != null && typeList.contains(categoryType)) {
                int seekTime = event.optInt("seek_to_time", 0);
                if (getDLLoggerToDebug() != null) {
                    getDLLoggerToDebug().d("categoryType = " + categoryType + " ,seekTime=" + seekTime);
                }
                if (seekTime > 0) {
                    // Seconds are scaled to milliseconds: seek_to_time 90 seeks to 90000.
                    PlayerActionBridge.seekTo(getClass(), seekTime * 1000);
                } else {
                    // The play time is divided by 1000 to look up metadata by whole second; only
                    // the first entry with a matching ircType and a positive end time is used, its
                    // end time scaled by 1000 for the seek, and with no match nothing seeks.
                    long time = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    List metaList = mLiveRoomProvider.getCurrentMetaData((int) time);
                    if (metaList != null && metaList.size() > 0) {
                        for (int i = 0; i < metaList.size(); i++) {
                            MetaDataEvent metaData = (MetaDataEvent) metaList.get(i);
                            if (categoryType.equals("" + metaData.getIrcType()) && metaData.getEndTime() > 0) {
                                PlayerActionBridge.seekTo(getClass(), metaData.getEndTime() * 1000);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("video_jump", this);
    }

}
