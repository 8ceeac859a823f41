/*
 * Base plugin driver that creates one SpeechLogBll at construction and destroys it when the plugin
 * or its lifecycle ends. Each subclass picks the bus tag through getRtcBusTag, and incoming
 * messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.driver;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bll.SpeechLogBll;

/**
 * 语音日志模块
 */
public abstract class SpeechLogDriver extends BaseLivePluginDriver {

    private final SpeechLogBll speechLogBll;

    public SpeechLogDriver(ILiveRoomProvider messageProvider, Bundle bundle) {
        super(messageProvider, bundle);
        // getRtcBusTag is called here, before any subclass constructor body runs, so an
        // implementation must not read subclass fields; the shown subclasses return literals.
        speechLogBll = new SpeechLogBll(this,
                getRtcBusTag(),
                mInitModuleJsonStr, messageProvider);
    }

    @Override
    public void onMessage(String event, String data) {

    }

    @Override
    public void onDestroy() {
        if (null != speechLogBll) {
            speechLogBll.onDestroy();
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        // Both onDestroy and this lifecycle callback destroy the same bll, so it can receive
        // onDestroy twice.
        if (null != speechLogBll) {
            speechLogBll.onDestroy();
        }
    }

    protected abstract String getRtcBusTag();

}
