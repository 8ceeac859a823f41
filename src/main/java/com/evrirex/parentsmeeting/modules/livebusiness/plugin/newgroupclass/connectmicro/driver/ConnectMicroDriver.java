/*
 * Concrete connect-micro driver for the main-class room, reusing the base command handling and
 * binding its business layer to the "1v6_main_class" RTC tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class ConnectMicroDriver extends BaseConnectMicroDriver implements Observer<PluginEventData> {

    public ConnectMicroDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected String getRtcTag() {
        return "1v6_main_class";
    }
}
