package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 视频插件类提供接口
 *
 */
public interface IVideoPluginProvider {
    
    /**
     * 添加视频展示View
     * @param pager
     */
    void addView(BaseLivePluginView pager);

    /**
     * 移除视频展示View
     * @param pager
     */
    void removeView(BaseLivePluginView pager);
}
