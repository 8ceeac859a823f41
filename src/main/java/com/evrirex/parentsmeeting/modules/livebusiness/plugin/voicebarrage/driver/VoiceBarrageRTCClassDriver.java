/*
 * Subclass of VoiceBarrageDriver that changes only which view it builds, creating a
 * VoiceBarrageRTCClassView in place of the parent's view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.view.VoiceBarrageRTCClassView;

/**
 * Description:语音弹幕对照班
 */
public class VoiceBarrageRTCClassDriver extends VoiceBarrageDriver {


    public VoiceBarrageRTCClassDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void createBarrageView() {
        voiceBarragView = new VoiceBarrageRTCClassView(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
        voiceBarragView.setPresenter(this);
    }
}
