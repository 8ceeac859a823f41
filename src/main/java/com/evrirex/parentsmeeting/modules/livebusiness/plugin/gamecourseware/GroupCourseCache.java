package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.NewCourseCache;

/**
 * Courseware cache of the game pages: the same downloaded files as {@link NewCourseCache}, keyed
 * by the game's page ids instead of one interaction.
 */
public class GroupCourseCache extends NewCourseCache {

    /**
     * @param isLive true in the live class, where today's course files are used; false in
     *               playback, where the files of the class's start day are used
     */
    public GroupCourseCache(Context context, ILiveRoomProvider liveRoomProvider, String planId, String pageIds,
                            boolean isLive) {
        super(context, liveRoomProvider, planId, pageIds,
                isLive ? 0 : liveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime());
    }
}
