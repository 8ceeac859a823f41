/*
 * Registers for the non-blocking "enter_success" process step with a callback that does nothing,
 * so it has no effect on the room.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess;

import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProcessProvider;

public class TestProcess implements ILiveProcessCallBack {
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
    }
}
