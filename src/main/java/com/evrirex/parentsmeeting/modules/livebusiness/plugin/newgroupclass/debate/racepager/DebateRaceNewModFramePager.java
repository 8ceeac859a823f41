/*
 * Frame pager variant whose teacher speech pager is a DebateRaceNewModSpeechPager. It overrides
 * the parent's protected factory hook. All other frame behaviour, including createTeacherPager,
 * comes from DebateRaceFramePager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;

public class DebateRaceNewModFramePager extends DebateRaceFramePager {

    public DebateRaceNewModFramePager(Context context, DebateRaceBll debateRaceBll,
                               ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver,
                               DLLoggerToDebug logToFile, DebateInformationEntity debateInformationEntity, String mInitModuleJsonStr) {
        super(context, debateRaceBll, liveRoomProvider, driver, logToFile, debateInformationEntity, mInitModuleJsonStr);
    }

    /**
     * Only defers to the parent, so teacher pager creation behaves as in DebateRaceFramePager.
     */
    @Override
    public void createTeacherPager(String order) {
        super.createTeacherPager(order);
    }

    /**
     * Assigns teacherSpeechPager with the "teacher" type, the given order and the parent's shared
     * room, status, config and logger fields.
     */
    @Override
    protected void initDebateRaceSpeechPager(String order, GroupClassUserRtcStatus userStatus) {
        teacherSpeechPager = new DebateRaceNewModSpeechPager(mContext, "teacher",
                liveRoomProvider, userStatus, mInitModuleJsonStr, debateRaceBll, order, logToFile);
    }
}
