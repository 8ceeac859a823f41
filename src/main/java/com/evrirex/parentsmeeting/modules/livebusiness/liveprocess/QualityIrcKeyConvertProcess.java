/*
 * On the non-blocking "enter_success" process step, when the room pattern is 32 or 38, this
 * registers a conversion of the IRC key "mode" to "beforeMode".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess;

import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProcessProvider;

/**
 * 功能描述：irc命名转换
 */
public class QualityIrcKeyConvertProcess implements ILiveProcessCallBack {

    @Override
    public String getLiveProcessType() {
        return "enter_success";
    }

    @Override
    public boolean isBlock() {
        return false;
    }

    @Override
    public void onCallBack(ILiveRoomProcessProvider liveRoomProvider) {
        if (liveRoomProvider.getPattern() == 32 || liveRoomProvider.getPattern() == 38) {
            liveRoomProvider.registerConvertIrcKey("mode", "beforeMode");
        }
    }
}
