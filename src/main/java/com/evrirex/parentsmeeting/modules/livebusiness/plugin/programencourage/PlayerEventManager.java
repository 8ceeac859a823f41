/*
 * Turns playback progress into encourage events: a crossing of a configured completion rate in
 * either direction, and a last-minute signal. hadSendOverPercent is static, so the crossing state
 * is shared by all callers in the process.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

/******************************
 * 播放器事件管理器
 */
public class PlayerEventManager {

    private static boolean hadSendOverPercent = false;

    public static void sendEventFinishCoursePercent(
            final Class lifeCycleTag, final String configName, long currentPosition, long totalDuration) {
        {
            // Example: 45300 of 60000 ms gives per 75.5, truncated to per2 0.75. With
            // finishCourseRate "80" the threshold is 0.8, so no event fires unless a true event
            // was sent earlier; in that case a false event is sent and the flag resets.
            float per = currentPosition * 1.0f / totalDuration * 100;
            float per2 = ((long) per) * 1.0f / 100;
            float percent = getPercent(configName);
            if (per2 >= percent && !hadSendOverPercent) {
                hadSendOverPercent = true;
                ProgramEncourageBridge.finishCoursePercent(lifeCycleTag, currentPosition, totalDuration, true);
                return;
            } else if (per2 < percent && hadSendOverPercent) {
                hadSendOverPercent = false;
                ProgramEncourageBridge.finishCoursePercent(lifeCycleTag, currentPosition, totalDuration, false);
                return;
            }
        }

    }

    /**
     * Reads finishCourseRate as an integer percent, so "80" becomes 0.8. A missing or unparsable
     * value gives 0, which any non-negative progress meets.
     */
    private static float getPercent(final String configName) {
        return XesConvertUtils.tryParseInt(
                LivePluginConfigUtil.getStringValue(configName, "finishCourseRate"), 0) * 1.0f / 100;
    }

    public static void sendEventLastOneMinute(final Class lifeCycleTag, long currentPosition, long totalDuration) {
        {
            // Integer division: any remaining time from 60000 to 60999 ms gives 60 and fires, once
            // for each call within that window.
            long last2Sec = (totalDuration - currentPosition) / 1000;
            if (last2Sec == 60) {
                ProgramEncourageBridge.lastOneMinute(lifeCycleTag);
                return;
            }
        }
    }


}
