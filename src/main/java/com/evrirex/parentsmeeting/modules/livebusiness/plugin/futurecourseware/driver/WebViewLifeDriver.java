/*
 * Handles no messages; its only task is to release the shared courseware WebView when the room's
 * lifecycle is destroyed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.CourseWebViewProvider;

/**
 * 直播间销毁时释放课件 WebView
 */

public class WebViewLifeDriver extends BaseLivePluginDriver {


    public WebViewLifeDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleBundle) {
        super(liveRoomProvider, initModuleBundle);

        XesLog.e("WebViewLifeDriver 初始化");
    }


    @Override
    protected void onLifecycleDestroy(LifecycleOwner source) {
        // Releases the singleton's WebView first, then lets the base class finish lifecycle
        // teardown.
        CourseWebViewProvider.getInstance().destroy();
        XesLog.e("WebViewLifeDriver 退出 销毁");
        super.onLifecycleDestroy(source);
    }

    /**
     * Does nothing; the WebView release is tied only to lifecycle destroy.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Ignores every message.
     */
    @Override
    public void onMessage(String ircTypeKey, String jsonStr) {

    }
}
