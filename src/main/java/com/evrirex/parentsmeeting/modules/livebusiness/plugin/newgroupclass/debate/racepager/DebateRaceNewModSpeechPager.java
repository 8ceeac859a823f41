/*
 * Shows the debate-race speech view with the same behaviour as DebateRaceSpeechPager, changing
 * only the teacher rectangle. The constructor passes every argument to the superclass unchanged,
 * and the one override supplies different bounds through the superclass's rectangle hook.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.content.Context;
import android.graphics.RectF;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;

public class DebateRaceNewModSpeechPager extends DebateRaceSpeechPager {


    public DebateRaceNewModSpeechPager(Context context,
                                       String type,
                                       ILiveRoomProvider provider,
                                       GroupClassUserRtcStatus rtcStatus,
                                       String initModuleJsonStr,
                                       DebateRaceBll bll,
                                       String location,
                                       DLLoggerToDebug loggerToDebug) {
        super(context, type, provider, rtcStatus, initModuleJsonStr, bll, location, loggerToDebug);
    }

    /**
     * The bounds run from 0.75 to 1 across and from 0 to 0.33333334 down, which is the float
     * nearest one third. How these values are mapped onto the screen is decided by the superclass
     * that calls this hook.
     */
    @Override
    protected RectF createTeacherRectF() {
        RectF rect = new RectF();
        rect.left = 0.75f;
        rect.right = 1;
        rect.top = 0;
        rect.bottom = 0.33333334f;
        return rect;
    }
}
