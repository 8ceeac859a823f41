package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;

/**
 * The students' video row over an interactive (H5) courseware: the interactive pager without face
 * stickers, showing either the online members of my group or, in single mode, only me.
 */
public class InteractiveH5Pager extends InteractivePager {
    private boolean singleMode = true;

    public InteractiveH5Pager(GroupClassFrameBll groupClassFrameBll, Context context, ILiveRoomProvider liveRoomProvider,
                              BaseLivePluginDriver pluginDriver, DLLoggerToDebug dlLogger, GroupHonorGroups3v3 groupsInfo) {
        super(groupClassFrameBll, context, liveRoomProvider, pluginDriver, dlLogger, groupsInfo, false);
    }

    /** Single mode: the row holds only me (the data the bll passes is filtered the same way). */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public boolean isSingleMode() {
        return singleMode;
    }
}
