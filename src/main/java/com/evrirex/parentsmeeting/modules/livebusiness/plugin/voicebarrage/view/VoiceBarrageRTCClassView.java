package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.view;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * The voice barrage of the RTC control class: the same barrage view.
 */
public class VoiceBarrageRTCClassView extends VoiceBarrageView {

    public VoiceBarrageRTCClassView(Context context, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider) {
        super(context, driver, liveRoomProvider);
    }
}
