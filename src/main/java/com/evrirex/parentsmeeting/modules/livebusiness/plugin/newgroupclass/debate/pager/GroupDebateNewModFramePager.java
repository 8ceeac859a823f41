/*
 * Builds the debate frame the same way as GroupDebateFramePager, except for the teacher's speech
 * view. When the parent asks for that view, it creates a GroupDebateNewModSpeechPager, which uses
 * its own teacher-area rule, and stores it in the inherited teacherSpeechPager. Every constructor
 * argument passes straight to the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;

public class GroupDebateNewModFramePager extends GroupDebateFramePager{
    public GroupDebateNewModFramePager(Context context, GroupDebateBll groupDebateBll, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver
            , DLLoggerToDebug logToFile, GroupHonorGroups3v3 honorGroups3v3, DebateInformationEntity debateScene, String initModuleJsonStr, LiveType liveType, String haseRoom) {
        super(context, groupDebateBll, liveRoomProvider, pluginDriver, logToFile, honorGroups3v3, debateScene, initModuleJsonStr, liveType, haseRoom);
    }

    @Override
    public void createTeacherPager(String teacherId) {
        // Only delegates; teacher setup is left entirely to the parent.
        super.createTeacherPager(teacherId);
    }

    @Override
    protected void initGroupDebateSpeechPager(GroupClassUserRtcStatus userInfo) {
        // The speaker type is fixed to "teacher". The inherited config, bll, scene, class type and
        // logger are reused, so the new pager works from the same room state as the frame.
        teacherSpeechPager = new GroupDebateNewModSpeechPager(mContext, "teacher", liveRoomProvider, userInfo, mInitModuleJsonStr,
                groupDebateBll, debateScene,liveType, logToFile);
    }
}
