package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;

/**
 * The voice barrages of a room, shown in the room's barrage view.
 */
public class LiveDanmakuView extends DanmuView {

    public LiveDanmakuView(Context context, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider) {
        super(context, liveRoomProvider, null, null);
    }
}
