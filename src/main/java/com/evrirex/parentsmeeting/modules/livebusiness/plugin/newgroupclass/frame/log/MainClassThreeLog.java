/*
 * Static helpers that log student live room actions as click records under a constant event type.
 * Every method uses sno "199" and stable "2", so records are told apart by their label and their
 * ex value. That value is Y or N for the boolean methods and the caller's own string for channel
 * switching and fluency mode. A null logger makes each call a no-op.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class MainClassThreeLog {
    private static final String event_type = "student_liveroom";

    /**
     * 音频开启
     */
    public static void logMuteAudio(ILiveLogger iLiveLogger, boolean ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("muteaudio");
            // ex true records Y and false records N; logMuteVideo and both permission methods use
            // the same mapping.
            valueLog.addSno("199").addStable("2").addEx(ex ? "Y" : "N");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * 视频开启
     */
    public static void logMuteVideo(ILiveLogger iLiveLogger, boolean ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("mutevideo");
            valueLog.addSno("199").addStable("2").addEx(ex ? "Y" : "N");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logSwitchChannel(ILiveLogger iLiveLogger, String ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("switchChannel");
            // The ex string is handed to addEx unchanged, with no mapping applied here.
            valueLog.addSno("199").addStable("2").addEx(ex);
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logVideoPermission(ILiveLogger iLiveLogger, boolean ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("videoPermission");
            valueLog.addSno("199").addStable("2").addEx(ex ? "Y" : "N");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logAudioPermission(ILiveLogger iLiveLogger, boolean ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("audioPermission");
            valueLog.addSno("199").addStable("2").addEx(ex ? "Y" : "N");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logFluencyMode(ILiveLogger iLiveLogger, String mode) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("fluencyMode");
            valueLog.addSno("199").addStable("2").addEx(mode);
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }
}
