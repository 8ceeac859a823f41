/*
 * Packs a replay category and a seek time into a plugin event and posts it under VIDEO_JUMP with
 * the VIDEO_SEEK_TO action.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.videojump;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 插件通知视频跳转事件的实现类
 *
 */
public class VideoJumpBridge {

    public static void onVideoJump(Class target,String categoryType,int seekToTime) {
        PluginEventData data = PluginEventData.obtainData(target, IVideoJumpReg.VIDEO_SEEK_TO);
        data.putString(IVideoJumpReg.CATEGORY_TYPE,categoryType);
        // Stored as an int, so the seek time carries whole units only, which the key interface
        // documents as seconds.
        data.putInt(IVideoJumpReg.SEEK_TO_TIME,seekToTime);
        PluginEventBus.onEvent(IVideoJumpReg.VIDEO_JUMP, data);
    }

}
