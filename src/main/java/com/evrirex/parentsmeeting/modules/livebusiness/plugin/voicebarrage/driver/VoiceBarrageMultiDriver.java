/*
 * Subclass of VoiceBarrageDriver that keeps all of the parent's behaviour except isUseSpeech,
 * which it fixes to false.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * Description:语音弹幕 多科试验组
 */
public class VoiceBarrageMultiDriver extends VoiceBarrageDriver {
    public VoiceBarrageMultiDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public boolean isUseSpeech() {
        return false;
    }
}
