/*
 * Static helpers that each build a StableLogHashMap for one camera or microphone entry and pass it
 * to the logger's log2SnoClick. Interaction entries are keyed by the caller's event id and carry
 * the interactive id. Global entries always use the "student_liveroom" event id and carry no
 * interaction id. Each helper records the permission as "Y" or "N" through addEx and does nothing
 * when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class RtcTrackingLog {

    private static final String TYPE_MICRO_STATE = "micro_state";//上课过程中麦克风权限打开
    private static final String TYPE_CAMERA_STATE = "camera_state";//上课过程中摄像头权限打开
    private static final String TYPE_GLOBAL_MICRO = "global_micro";//全局麦克风
    private static final String TYPE_GLOBAL_CAMERA = "global_camera";//全局摄像头

    private DLLogger mLogger;

    // 109.1	上课过程中摄像头权限打开
    public static void cameraState(ILiveLogger logger, String eventId, String interactiveId, boolean permission) {
        if (logger != null) {
            // A new map is built on every call, so entries share no state. The type constant, sno,
            // stable flag and interaction id are all set before the Y/N extra is added.
            StableLogHashMap logHashMap = new StableLogHashMap(TYPE_CAMERA_STATE);
            logHashMap.addSno("109.1").addStable("1").addInteractionId(interactiveId);
            logHashMap.addEx(permission ? "Y" : "N");
            // The event id passed in here is expected to be non-empty, because RtcTrackingDriver
            // calls this only after checking it.
            logger.log2SnoClick(eventId, logHashMap.getData());
        }
    }

    //109.2	上课过程中麦克风权限打开
    public static void microState(ILiveLogger logger, String eventId, String interactiveId, boolean permission) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(TYPE_MICRO_STATE);
            logHashMap.addSno("109.2").addStable("1").addInteractionId(interactiveId);
            logHashMap.addEx(permission ? "Y" : "N");
            logger.log2SnoClick(eventId, logHashMap.getData());
        }
    }

    //109.3	全局摄像头权限打开
    public static void globalCamera(ILiveLogger logger, boolean permission) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(TYPE_GLOBAL_CAMERA);
            // Unlike the interaction helpers, no interaction id is added, so these entries are
            // logged without an interaction id.
            logHashMap.addSno("109.3").addStable("1");
            logHashMap.addEx(permission ? "Y" : "N");
            logger.log2SnoClick("student_liveroom", logHashMap.getData());
        }
    }

    //109.4	全局麦克风权限打开
    public static void globalMicro(ILiveLogger logger, boolean permission) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(TYPE_GLOBAL_MICRO);
            logHashMap.addSno("109.4").addStable("1");
            logHashMap.addEx(permission ? "Y" : "N");
            logger.log2SnoClick("student_liveroom", logHashMap.getData());
        }
    }


}
