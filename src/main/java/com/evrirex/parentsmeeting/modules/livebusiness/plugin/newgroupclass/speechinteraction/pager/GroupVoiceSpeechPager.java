package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;

/**
 * The group voice speech: the base speech page (start banner, tip, rising microphone, count-down,
 * stop button) without the viewpoint page's play/record/submit bar.
 */
public class GroupVoiceSpeechPager extends GroupBaseSpeechPager {

    public GroupVoiceSpeechPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver,
                                 GroupSpeechAction groupSpeechAction, boolean firstIn, boolean isAudioOpen) {
        super(iLiveRoomProvider, baseLivePluginDriver, groupSpeechAction, firstIn, isAudioOpen);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_voice_speech;
    }
}
