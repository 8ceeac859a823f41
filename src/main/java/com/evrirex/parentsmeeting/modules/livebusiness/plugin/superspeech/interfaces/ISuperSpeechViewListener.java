package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * desc: 超级演讲视图切换监听
 */

public interface ISuperSpeechViewListener {

    /**
     * 添加演讲view
     */
    void addSpeechView(BaseLivePluginView view);

    /**
     * 移除演讲view
     */
    void removeSpeechView(BaseLivePluginView view);

    /**
     * 正常销毁
     */
    void destroyDriver();
}
