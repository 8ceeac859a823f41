/*
 * Starts a courseware download while the plugin driver is being constructed, when the plugin
 * config names a PreloadCourseware value; the driver does no other work.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.preload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.download.DownloadHelper;

/**
 * @describe 预加载课件插件驱动类
 */

public class PreloadDriver extends BaseLivePluginDriver {

    public PreloadDriver(ILiveRoomProvider roomProvider, Bundle webArguments) {
        super(roomProvider, webArguments);
        // A null room provider or an empty module config skips preloading entirely.
        if (roomProvider != null && !TextUtils.isEmpty(mInitModuleJsonStr)) {
            String preloadCourseware = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "PreloadCourseware");
            if (!TextUtils.isEmpty(preloadCourseware)) {
                String liveId = roomProvider.getDataStorage().getPlanInfo().getId();
                //预加载课件
                DownloadHelper.getInstance(roomProvider.getWeakRefContext().get()).getCourseWare(preloadCourseware, Integer.parseInt(liveId), true);
            }
        }
    }

    @Override
    public void onMessage(String type, String msg) {

    }

    @Override
    public void onDestroy() {

    }
}
