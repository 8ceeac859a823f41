/*
 * Race-style debate logic that keeps the DebateRaceBll flow and only swaps in newer frame and
 * side-selection pagers. Each factory method creates its pager once, on first call, passes it the
 * current debate information, and adds it to the live room in the live_video region under its own
 * tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceNewModFramePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceNewModSelectPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;

public class DebateRaceNewModBll extends DebateRaceBll<GroupClassUserRtcStatus,DebateFrameStudentView> {
    /**
     * Every argument, including the camp ids and scene type, goes unchanged to DebateRaceBll.
     */
    public DebateRaceNewModBll(BaseLivePluginDriver driver, IGroupClassFrameView frameView, String statusId, String statusName,
                               ILiveRoomProvider provider, boolean showSelect, String initModuleJsonStr, int positiveCamp, int negativeCamp, int sceneType) {
        super(driver,frameView, statusId, statusName, provider, showSelect, initModuleJsonStr, positiveCamp, negativeCamp, sceneType);
    }
    @Override
    protected void createFramePager() {
        // The null check makes repeat calls no-ops, so the pager is built and added to the room
        // only once; it gets the debate information held at that moment.
        if (mGroupDebateFramePager == null) {
            mGroupDebateFramePager = new DebateRaceNewModFramePager(mContext, this, mLiveRoomProvider, mDriver,loggerToDebug,
                    mDebateInformationEntity,mInitModuleJsonStr);
            // The frame pager is registered under debate_frame in the live_video region.
            mLiveRoomProvider.addView(mDriver,mGroupDebateFramePager, "debate_frame", new LiveViewRegion("live_video"));
        }
    }

    @Override
    protected void createSelectDebatePager() {
        // The same once-only guard applies here; this pager is added under select_debate in the
        // same live_video region as the frame pager.
        if (mDebateRaceSelectPager == null) {
            mDebateRaceSelectPager = new DebateRaceNewModSelectPager(mContext,mDriver,mInitModuleJsonStr,mLiveRoomProvider,this,mDebateInformationEntity);
            mLiveRoomProvider.addView(mDriver,mDebateRaceSelectPager, "select_debate", new LiveViewRegion("live_video"));
        }
    }
}
