/*
 * Static helpers that send analytics events for the sound recording feature. Each helper skips
 * work when the logger is null. Otherwise it builds a StableLogHashMap from an action name,
 * attaches an sno code from 100.1 to 100.7 and stable "1", and logs it under the shared event
 * type. Events 100.2 ("show") and 100.4 ("receive") go out as page views through log2SnoPv. The
 * remaining five go out as clicks through log2SnoClick.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class PointRecordLog {
    /**
     * Event type shared by every helper below. It is public and non-final, so an assignment
     * elsewhere changes it for all of them.
     */
    public static String EVENT_TYPE_SOUND_RECORDING = "sound_recording";

    // stable 1
    public static void sno100_1(ILiveLogger liveLogger) {
        // A null logger makes the call a no-op, so callers need no check of their own.
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_2(ILiveLogger liveLogger) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1");
            // Sent as a page view, not a click, matching the "show" action.
            liveLogger.log2SnoPv(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_3(ILiveLogger liveLogger, int voiceLength) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.3").addStable("1");
            // The voice length is added as a string under "submission_time", so 15 is logged as
            // "15".
            stableLogHashMap.put("submission_time", String.valueOf(voiceLength));
            liveLogger.log2SnoClick(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_4(ILiveLogger liveLogger) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addSno("100.4").addStable("1");
            // Sent as a page view, matching the "receive" action.
            liveLogger.log2SnoPv(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_5(ILiveLogger liveLogger) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.5").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_6(ILiveLogger liveLogger) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.6").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

    // stable 1
    public static void sno100_7(ILiveLogger liveLogger) {
        if (null != liveLogger) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.7").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SOUND_RECORDING, stableLogHashMap.getData());
        }
    }

}
