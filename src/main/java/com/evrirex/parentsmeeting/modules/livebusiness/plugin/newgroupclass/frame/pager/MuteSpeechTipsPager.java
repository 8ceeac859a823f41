/*
 * View that only inflates the mute tip layout. It keeps the driver and room provider it is given,
 * but it shows and hides nothing itself, so the code that adds it controls when the tip is
 * visible.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * The tip on the ppt area while the teacher has muted every student's speech.
 */
public class MuteSpeechTipsPager extends BaseLivePluginView {
    private final BaseLivePluginDriver pluginDriver;
    private final ILiveRoomProvider liveRoomProvider;

    /**
     * Passes the context to the base view and stores the other two arguments unchecked.
     */
    public MuteSpeechTipsPager(Context context, BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.pluginDriver = pluginDriver;
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_mute_speech_tips;
    }
}
