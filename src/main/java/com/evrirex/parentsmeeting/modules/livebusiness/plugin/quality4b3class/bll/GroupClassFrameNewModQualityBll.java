/*
 * Quality-class variant of the group frame logic that swaps in the new-mode pagers. On the first
 * pager request it builds the teacher-view RTC pager and a teammate pager. It places both into the
 * same frame_view slot, anchored to the chat_message region, and keeps the teammate pager hidden
 * at first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.bll;

import android.view.View;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.pager.GroupQualityNewModClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.pager.GroupQualityNewModTeammatePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.bll.GroupClassFrameQualityBll;

public class GroupClassFrameNewModQualityBll extends GroupClassFrameQualityBll<GroupClassUserRtcStatus, StudentQualityView> {


    /**
     * constructor
     */
    public GroupClassFrameNewModQualityBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver, LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        super(liveRoomProvider, driver, liveHttpAction, initModuleJsonStr);
    }

    @Override
    protected GroupClassRTCPager createPager() {
        // Lazy creation: later calls return the cached rtcPager, so neither pager is built or
        // added to the room more than once.
        if (rtcPager == null) {
            mLiveRoomProvider.getDataStorage().getRoomData().isPadMode();
            //老师主页
            rtcPager = new GroupQualityNewModClassRTCPager(this, mContext, mLiveRoomProvider, mDriver, loggerToDebug, mGroupClassShareData.getGroupInfo(), hasFaceSticker);
            // Runs only after rtcPager exists, tagged with this class's simple name and the
            // inherited videoAlways flag.
            setVideoInteract(getClass().getSimpleName(), videoAlways);
            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view", new LiveViewRegion("chat_message"));
            //学生主页的队友页面
            teammatePager = new GroupQualityNewModTeammatePager(mContext, this, mGroupClassShareData.getGroupInfo());
            teammatePager.setHasFaceSticker(hasFaceSticker);
            mLiveRoomProvider.addView(mDriver, teammatePager, "frame_view", new LiveViewRegion("chat_message"));
            // The teammate pager is added now but starts hidden, so only the teacher-view pager is
            // visible in the shared slot.
            teammatePager.getInflateView().setVisibility(View.GONE);
        }
        return rtcPager;
    }
}
