/*
 * Routes plugin events on the common H5 channel to a destroy or a load-complete callback, chosen
 * by their operation string. Null events and any other operation are ignored. Subclasses must
 * implement onDestroy, while onLoadComplete does nothing by default.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.event.PluginEventData;

public abstract class LiveCommonH5Observer extends LifecyclePluginObserver<PluginEventData> {

    public LiveCommonH5Observer(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void onPluginDataChanged(PluginEventData pluginData) {
        if (pluginData == null) {
            return;
        }
        // The destroy tag and the load tag are read from different keys, commonH5_destroy_tag and
        // commonH5_Complete_tag; a null operation matches neither branch.
        if (TextUtils.equals("commonH5_destroy", pluginData.getOperation())) {
            onDestroy(pluginData.getString("commonH5_destroy_tag"), pluginData);
        } else if ("commonH5_load_Complete".equals(pluginData.getOperation())) {
            onLoadComplete(pluginData.getString("commonH5_Complete_tag"), pluginData);
        }
    }

    protected void onLoadComplete(String h5Tag, PluginEventData eventData) {

    }

    /**
     * 当页面销毁时, 会执行该方法回调
     */
    protected abstract void onDestroy(String h5Tag, PluginEventData eventData);
}
