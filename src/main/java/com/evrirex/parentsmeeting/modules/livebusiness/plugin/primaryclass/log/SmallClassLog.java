/*
 * Static helpers that log "videoSlide" events with sno 100.1 and stable 1 through an ILiveLogger.
 * A null logger makes each call do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class SmallClassLog {

    private static String EVENT_TYPE_VIDEOSLIDE = "videoSlide";

    /**
     * showMe marks whether the slid-to index is the user's own seat. For example, i=2 and
     * myPosition=2 give showMe "Y", index "2" and myPosition "2", while i=1 gives "N".
     */
    public static void sno100UpAndDown(ILiveLogger logger, String enstu, int i, int myPosition) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(enstu);
            String showMe = "N";
            if (i == myPosition) {
                showMe = "Y";
            }
            logHashMap.put("showMe", showMe);
            logHashMap.put("index", i + "");
            logHashMap.put("myPosition", myPosition + "");
            logHashMap.addSno("100.1").addStable("1");
            logger.log2SnoPv(EVENT_TYPE_VIDEOSLIDE, logHashMap.getData());
        }
    }

    /**
     * This logs the same sno and stable values with no position fields.
     */
    public static void sno100LeftAndRight(ILiveLogger logger, String enstu) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(enstu);
            logHashMap.addSno("100.1")
                    .addStable("1");
            logger.log2SnoPv(EVENT_TYPE_VIDEOSLIDE, logHashMap.getData());
        }
    }
}
