/*
 * Callback contract that receives an H5 page's tag and event data once its WebView finishes
 * loading.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

import com.evrirex.base.live.framework.event.PluginEventData;

public interface ICommonLiveH5LoadListener {

    /**
     * 当页面 WebView 加载完成后, 会执行该方法回调
     */
    void onLoadComplete(String h5Tag, PluginEventData eventData);
}
