/*
 * Changes only where the teacher's video is placed. createTeacherRectF returns a rectangle
 * spanning 0 to 1 on both axes for 3v3 classes or when the shown user is the counselor; otherwise
 * it asks the room provider for the "teacher_header" rectangle. All other behavior comes from
 * GroupDebateSpeechPager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;
import android.graphics.RectF;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;

public class GroupDebateNewModSpeechPager extends GroupDebateSpeechPager {
    public GroupDebateNewModSpeechPager(Context mContext, String speakerType, ILiveRoomProvider liveRoomProvider, GroupClassUserRtcStatus userInfo
            , String configJson, GroupDebateBll groupDebateBll
            , String debateScene, LiveType liveType, DLLoggerToDebug logToFile) {
        super(mContext, speakerType, liveRoomProvider, userInfo, configJson, groupDebateBll, debateScene,liveType, logToFile);
    }

    @Override
    protected RectF createTeacherRectF() {
        RectF rectF;
        // The 3v3 check comes first, so in 3v3 classes the counselor comparison is never made.
        if (liveType == LiveType.S_3v3){
            //3v3 使用整个区域
            rectF = new RectF();
            rectF.left = 0;
            rectF.right = 1;
            rectF.top = 0;
            rectF.bottom = 1;
        }else if (String.valueOf(userRTCStatus.getStuId()).equals(liveRoomProvider.getDataStorage().getCounselorInfo().getId())){
            //老师
            rectF = new RectF();
            rectF.left = 0;
            rectF.right = 1;
            rectF.top = 0;
            rectF.bottom = 1;
        }else {
            //老师头像区域的坐标
            rectF = liveRoomProvider.getTeacherMainRect("teacher_header");
        }
        return rectF;
    }
}
