package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;

/**
 * Playback of a quality 1v6 class's 1v1 speech (the quality mode before the new one): the same
 * playback page as the new mode, teacher and student tiles over the recorded streams.
 */
public class GroupQuality1v1Speech1v6BackPagerNew extends GroupQuality1v1SpeechBackPagerNewMode {

    public GroupQuality1v1Speech1v6BackPagerNew(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver,
                                                boolean isPlayback, Group1v1Action action, INTERACT interact) {
        super(liveRoomProvider, driver, isPlayback, action, interact);
    }
}
