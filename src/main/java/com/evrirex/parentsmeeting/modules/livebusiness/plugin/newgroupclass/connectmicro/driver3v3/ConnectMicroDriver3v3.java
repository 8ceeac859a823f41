/*
 * A connect-micro driver that takes all its behaviour from BaseConnectMicroDriver and only
 * supplies its own RTC tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.driver3v3;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.driver.BaseConnectMicroDriver;

/**
 * 三人连麦
 */
public class ConnectMicroDriver3v3 extends BaseConnectMicroDriver implements Observer<PluginEventData> {

    public ConnectMicroDriver3v3(ILiveRoomProvider context, Bundle extras) {
        super(context, extras);
    }

    @Override
    protected String getRtcTag() {
        // The tag is a fixed string, so every instance of this driver gives the base class the
        // same value.
        return "3v3_main_class";
    }
}
