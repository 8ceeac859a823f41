/*
 * Playback controller for the half-body layout. It keeps all base-controller behavior and only
 * supplies its own main layout, video-switch popup layout and speed popup layout.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class LiveBackHalfBodyMediaControlView extends BaseLiveBackMediaControlView {

    public LiveBackHalfBodyMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver,
                                            DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
    }

    /**
     * All three ids come from the livebusiness R class rather than livebasics, so these layouts
     * must exist in that module's resources.
     */
    @Override public int getLayoutId() {
        return R.layout.live_business_liveback_halfbody_media_controller_live;
    }

    /**
     * 获取  直播回放切换主讲和回放的弹框的底层布局id
     */
    @Override public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_zhujianghuifang_popwindow_layout;
    }

    /**
     * 获取    播放速度选择  的弹框 的 布局id
     */
    @Override public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_playspeed_popwindow_layout;
    }
}
