/*
 * Static helpers that write a page-view log for the program encouragement feature under the
 * student_liveroom event type. Both overloads build a map from the given stable value and tag it
 * with the same fixed sno and stable values. One then adds a free-form extra string, the other a
 * single key-value pair.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Description : 节目给个鼓励 日志
 */
public class ProgramEncourageLog {

    private static final String event_type = "student_liveroom";

    public static void sno(ILiveLogger mLiveLogger, String stable, String sno) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap(stable);
        stableLogHashMap.addSno("199").addStable("2").addEx(sno);
        mLiveLogger.log2SnoPv(event_type, stableLogHashMap.getData());
    }

    public static void sno(ILiveLogger mLiveLogger, String stable, String key, String value) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap(stable);
        stableLogHashMap.addSno("199").addStable("2").put(key, value);
        mLiveLogger.log2SnoPv(event_type, stableLogHashMap.getData());
    }

}
