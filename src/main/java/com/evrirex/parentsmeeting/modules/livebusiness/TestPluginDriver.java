/*
 * Registers, while being constructed, a plugin action named "aaa" with the live room provider, and
 * on each message runs that action through the same provider and reads back its isRunning flag.
 * The action only sets isRunning to true on the data it receives.
 */
package com.evrirex.parentsmeeting.modules.livebusiness;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;

public class TestPluginDriver extends BaseLivePluginDriver {

    public TestPluginDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);

        liveRoomProvider.registerPluginAction(new IPluginAction() {

            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                // Returns the object it was given, so the caller reads the flag from the same data
                // it sent in.
                pluginActionData.putBoolean("isRunning", true);
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                return "aaa";
            }


        });
    }

    @Override
    public void onMessage(String event, String data) {
        PluginActionData pluginActionData = mLiveRoomProvider.doPluginAction(PluginActionData.obtainData
                ("aaa"));
        boolean isRunning = pluginActionData.getBoolean("isRunning");
    }

    @Override
    public void onDestroy() {

    }
}
