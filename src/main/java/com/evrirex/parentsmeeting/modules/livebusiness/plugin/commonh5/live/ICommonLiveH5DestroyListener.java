/*
 * Callback contract that receives an H5 page's tag and event data when that page is destroyed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

import com.evrirex.base.live.framework.event.PluginEventData;

public interface ICommonLiveH5DestroyListener {

    /**
     * 当页面销毁时, 会执行该方法回调
     */
    void onDestroy(String h5Tag, PluginEventData eventData);
}
