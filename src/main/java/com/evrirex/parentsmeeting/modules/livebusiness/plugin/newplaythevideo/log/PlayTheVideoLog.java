/*
 * Builds the analytics record for a like click on the video. A key map is filled from the entity
 * and the interaction id, then handed to the logger. If the logger is null, the map is still built
 * but nothing is sent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity.PlayTheVideoEntity;

public class PlayTheVideoLog {
    private static final String SNO_EVENT_ID = "playthevideo";
    private static final String SNO_EVENT_TYPE = "playthevideo";

    public static void sno2_0(ILiveLogger iLiveLogger, String interactId) {
    }


    public static void snoClick(ILiveLogger iLiveLogger, String interactId, PlayTheVideoEntity entity) {
        StableLogHashMap logHashMap = new StableLogHashMap("clicklike");
        logHashMap.addSno("199").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        // The int stuId goes into the log as its decimal string; teacherId and itemId go in as
        // they are and may be null.
        logHashMap.put("stuID", String.valueOf(entity.getStuId()));
        logHashMap.put("teacherID", entity.getTeacherId());
        logHashMap.put("videoID", entity.getItemId());
        if (iLiveLogger != null) {
            iLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }

}
