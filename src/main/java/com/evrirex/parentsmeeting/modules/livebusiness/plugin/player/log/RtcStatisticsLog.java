/*
 * Measures RTC pull time against the room's server clock and reports it to a logger, together with
 * join time and per-frame bitrates. The two init methods record start times,
 * statisticsPullDuration adds the span since the video start to a running total, and
 * logPullDuration sends that total and resets it. All timestamps come from the provider's server
 * time, and zero means unset.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.List;

public class RtcStatisticsLog {
    private long joinRoomTimestamp;//记录加入教室时间戳
    private long firstVideoTimestamp;//记录老师视频上流时间戳
    private long pullDuration;
    private ILiveRoomProvider mLiveRoomProvider;
    private static String event_type = "student_liveroom";

    public RtcStatisticsLog(ILiveRoomProvider mLiveRoomProvider) {
        this.mLiveRoomProvider = mLiveRoomProvider;
    }

    public void initJoinRoomTimestamp() {
        // Only the first call sets it; later calls keep the earliest join time, since zero marks
        // it as unset.
        if (joinRoomTimestamp == 0) {
            joinRoomTimestamp = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        }
    }

    public void initFirstVideoTimestamp() {
         if (firstVideoTimestamp == 0) {
            firstVideoTimestamp = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        }
     }

    public void statisticsPullDuration() {
        // Each closed span is added to the total, so video that stops and resumes gives a sum:
        // starts at 1000 and 5000 with ends at 3000 and 6000 give 3000.
        if (firstVideoTimestamp != 0) {
            long lastVideoTimestamp = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
            pullDuration += lastVideoTimestamp - firstVideoTimestamp;
        }
        resetFirstVideoTimeStamp();
    }

    public void resetFirstVideoTimeStamp() {
        firstVideoTimestamp = 0;
    }

    public void logPullDuration(ILiveLogger logger) {
        // Nothing is sent while the total is zero. After sending, the total restarts from zero but
        // joinRoomTimestamp stays, so a later report measures join duration from the same start.
        if (logger != null && pullDuration != 0) {
            long joinRoomCompleteTimestamp = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
            long joinDuration = 0;
            if (joinRoomTimestamp != 0) {
                joinDuration = joinRoomCompleteTimestamp - joinRoomTimestamp;
            }
            StableLogHashMap map = new StableLogHashMap("rtc_pull_info");
            map.addSno("199").addStable("1")
                    .put("rtc_engine_type", String.valueOf(mLiveRoomProvider.
                            getDataStorage().getGroupClassShareData().getEngineType()))
                    .put("rtc_join_duration", String.valueOf(joinDuration))
                    .put("rtc_pull_duration", String.valueOf(pullDuration));
            logger.log2SnoPv(event_type, map.getData());
            pullDuration = 0;
        }
    }


    public void logPullBitrate(ILiveLogger logger,List<Integer> bitrateList) {
        if (logger != null) {
            String bitrateInfo = "";
            // Joins the values with a pipe and adds none after the last, so 300, 280, 310 gives
            // 300|280|310; an empty list sends an empty string.
            for (int i = 0; i < bitrateList.size(); i++) {
                Integer value = bitrateList.get(i);
                if (i == bitrateList.size() - 1) {
                    bitrateInfo += value;
                } else {
                    bitrateInfo += value + "|";
                }
            }
            StableLogHashMap map = new StableLogHashMap("rtc_frame_info");
            map.addSno("199").addStable("1")
                    .put("rtc_engine_type", String.valueOf(mLiveRoomProvider.
                            getDataStorage().getGroupClassShareData().getEngineType()))
                    .put("rtc_frame_info", bitrateInfo);
            logger.log2SnoPv(event_type, map.getData());
        }
    }
}
