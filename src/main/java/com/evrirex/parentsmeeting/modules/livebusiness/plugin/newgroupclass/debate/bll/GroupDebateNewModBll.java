/*
 * New-style debate logic that keeps GroupDebateBll's behaviour and only replaces the frame pager
 * with GroupDebateNewModFramePager, which is built once and added in the live_video region.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.GroupDebateNewModFramePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;

/**
 * 新版辩论赛
 */
public class GroupDebateNewModBll extends GroupDebateBll<GroupClassUserRtcStatus, DebateFrameStudentView> {
    public GroupDebateNewModBll(BaseLivePluginDriver driver, IGroupClassFrameView frameView, String statusId, String statusName,
                                ILiveRoomProvider provider, boolean showSelect, String initModuleJsonStr, int positiveCamp, int negativeCamp, String scenesId) {
        // This variant takes a string scene id where the race variant takes an int scene type; all
        // values go unchanged to GroupDebateBll.
        super(driver, frameView, statusId, statusName, provider, showSelect, initModuleJsonStr, positiveCamp, negativeCamp, scenesId);
    }
    @Override
    protected void createFramePager() {
        // The guard means the pager is created and added only once; it gets the group info, debate
        // information, live type and scene as they are at the first call, so later reassignment of
        // those fields does not reach it.
        if (mGroupDebateFramePager == null) {
            mGroupDebateFramePager = new GroupDebateNewModFramePager(mContext, this, mLiveRoomProvider, mDriver,loggerToDebug,
                    mGroupsInfo, mDebateInformationEntity,mInitModuleJsonStr,liveType,debateScene);
            mLiveRoomProvider.addView(mDriver,mGroupDebateFramePager, "debate_frame", new LiveViewRegion("live_video"));

        }
    }
}
