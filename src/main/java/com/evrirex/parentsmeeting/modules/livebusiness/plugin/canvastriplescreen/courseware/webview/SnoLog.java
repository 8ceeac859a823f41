/*
 * Sends one courseware H5 log line, with its per-page index and page URL, through DLLogger;
 * nothing is sent when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.webview;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

class SnoLog {
    /**
     * 信令课件相关sno日志
     *
     * @param stableType 事件描述（日志内cdata字段）
     */
    public static void snoCourseWareLog(DLLogger mDLLogger, String stableType, int logIndex, String url) {
        if (mDLLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("coursewarelog");
                // The record is typed coursewarelog, with sno and stable values set as written.
                // The event name passed to log2SnoClick is also used as it stands.
                logHashMap.addSno("2.4").addStable("1");
                logHashMap.put("cdata", stableType);
                logHashMap.put("logIndex", String.valueOf(logIndex));
                logHashMap.put("url", url);
                mDLLogger.log2SnoClick("sinalCourseware", logHashMap.getData());
            } catch (Exception e) {
                // Exceptions are swallowed and only printed in debug builds.
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }
}
