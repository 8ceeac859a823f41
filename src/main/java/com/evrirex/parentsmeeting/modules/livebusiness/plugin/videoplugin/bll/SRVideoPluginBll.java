/*
 * A VideoPluginBll variant whose only change is the config it builds. createVideoPluginConfig
 * forwards usePreCache unchanged and always sets useTextureView to true. Constructor arguments
 * pass straight to the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.IVideoPluginProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginConfig;

/**
 * 此类功能：在播放视频是需要三分屏模式的视频插件
 *
 */
public class SRVideoPluginBll extends VideoPluginBll{

    public SRVideoPluginBll(Context context, boolean isPlayBack, IVideoPluginProvider videoProvider, boolean isLocal) {
        super(context, isPlayBack, videoProvider, isLocal);
    }

    @Override
    protected VideoPluginConfig createVideoPluginConfig(boolean usePreCache) {
        return new VideoPluginConfig(usePreCache, true);
    }
}
