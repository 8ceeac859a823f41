/*
 * Lecture-mode vote controller built on LiveVoteBll. It reads the student IRC id from the enter
 * config and overrides result sending and the gold animation with empty bodies, so those two steps
 * do nothing here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

import org.json.JSONObject;

public class LecLiveVoteBll extends LiveVoteBll {

    public LecLiveVoteBll(ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, BaseLivePluginDriver baseLivePluginDriver,
                          boolean isPlayback, int lifecycle) {
        super(liveRoomProvider, initModuleJsonStr, baseLivePluginDriver, isPlayback, lifecycle);
    }


    @Override
    protected String getStuIRCId() {
        return mEnterConfigProxy.getStuIrcId();
    }

    @Override
    protected void sendResultDataMsg(JSONObject jsonObject) {

    }


    @Override
    protected void sendFlyGold() {
    }

}
