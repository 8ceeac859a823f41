package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 聊天对外提供的交互方法
 */
public interface IChatProvider extends IMsgProvider {
    /**
     * @param view   子view
     * @param width  宽
     * @param height 高
     */
    void addView(BaseLivePluginView view, int width, int height);

    /**
     * Counterpart of addView for a view added earlier.
     */
    void removeView(BaseLivePluginView view);
}
