/*
 * The contract the framework calls on every plugin driver: message delivery, self-teardown and
 * configuration changes.
 */
package com.evrirex.base.live.framework.plugin;

import android.content.res.Configuration;

public interface ILivePluginDriver {

    public abstract void onMessage(String key, String data);

    void destroySelf();

    void onConfigurationChanged(Configuration newConfig);
}
