/*
 * Select pager variant that builds its teacher speech view as a DebateRaceNewModSpeechPager. It
 * overrides a single protected hook, and everything else comes from DebateRaceSelectPager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;

public class DebateRaceNewModSelectPager extends DebateRaceSelectPager {

    public DebateRaceNewModSelectPager(Context context,
                                    BaseLivePluginDriver driver,
                                    String outJson, ILiveRoomProvider liveRoomProvider, DebateRaceBll debateRaceBll, DebateInformationEntity debateInformationEntity) {
        super(context, driver, outJson, liveRoomProvider, debateRaceBll, debateInformationEntity);
    }

    /**
     * Always passes "middle" as the order, unlike the frame variant, which forwards its caller's
     * order.
     */
    @Override
    protected void createTeacherSpeechView(GroupClassUserRtcStatus userStatus) {
        teacherSpeechPager = new DebateRaceNewModSpeechPager(mContext, "teacher"
                , liveRoomProvider, userStatus
                , mInitModuleJsonStr, debateRaceBll, "middle", loggerToDebug);
    }
}
