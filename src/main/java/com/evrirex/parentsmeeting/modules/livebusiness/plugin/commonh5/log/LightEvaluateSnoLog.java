/*
 * Reports rating-popup events to a live logger. Each public helper calls sno with a fixed sno code
 * and content string. sno builds a StableLogHashMap from the content, adds the code and the stable
 * value 2, and sends the result under the rate_alert event id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 轻直播速评上报埋点
 */
public class LightEvaluateSnoLog {
    private static final String SNO_EVENTID = "rate_alert";

    public static void sno(ILiveLogger liveLogger, String snoCode, String content) {
        // A null logger makes every helper do nothing; any exception thrown while building or
        // sending the entry is printed and not passed on.
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLog = new StableLogHashMap(content);
                stableLog.addSno(snoCode).addStable("2");
                liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public static void snoEvaluteShow(ILiveLogger liveLogger) {
        sno(liveLogger, "199","rate_alert_show");
    }

    public static void snoEvaluteClick(ILiveLogger liveLogger) {
        sno(liveLogger, "199","rate_click");
    }

    public static void snoEvaluteClose(ILiveLogger liveLogger) {
        sno(liveLogger, "199","rate_alert_close");
    }

    public static void snoEvaluteToMyClass(ILiveLogger liveLogger) {
        sno(liveLogger, "199","rate_alert_jump_to_realclass");
    }

    /**
     * Only this helper uses code 200.5; all the others use 199.
     */
    public static void snoEvaluteQuitLiveroom(ILiveLogger liveLogger) {
        sno(liveLogger, "200.5","rate_alert_quit_liveroom");
    }

    public static void snoEvaluteCanShow(ILiveLogger liveLogger) {
        sno(liveLogger, "199","rate_alert_can_show");
    }
}
