/*
 * Static helpers that report RTC join start, join success and errors as system records under one
 * event type. Each builds a StableLogHashMap with the business and RTC type, plus code, referer
 * and description for errors, and sends it through log2SnoSys. Each also prints the same details
 * to Android's error-level log. Both outputs happen only when the logger is non-null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import android.util.Log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class RtcLog {
    private static String event_type = "rtc_common_log";

    /**
     * 开始加入rtc
     * @param iLiveLogger
     */
    public static void logJoin(ILiveLogger iLiveLogger,String business,String rtcType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("startJoin");
            valueLog.put("rtcType",rtcType);
            valueLog.put("business",business);
            iLiveLogger.log2SnoSys(event_type, valueLog.getData());
            // Log.e sits inside the null check, so no logcat line appears when the logger is null;
            // the fullwidth brackets and comma in the format are literal text.
            Log.e(event_type,String.format("startJoin. rtcType【%s】，business【%s】",rtcType,business));
        }
    }

    /**
     * 加入rtc成功
     * @param iLiveLogger
     */
    public static void logJoinSuccess(ILiveLogger iLiveLogger,String business,String rtcType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("joinSuccess");
            valueLog.put("business",business);
            valueLog.put("rtcType",rtcType);
            iLiveLogger.log2SnoSys(event_type, valueLog.getData());
            Log.e(event_type,String.format("joinSuccess. rtcType【%s】，business【%s】",rtcType,business));
        }
    }

    /**
     * rtc出错上报
     * @param iLiveLogger
     */
    public static void logError(ILiveLogger iLiveLogger,int code,String business,String rtcType,String referer,String desc) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("error");
            // The int code is stringified by concatenation, so 17 becomes "17"; in the logcat
            // message %s formats it the same way.
            valueLog.put("code",""+code);
            valueLog.put("business",business);
            valueLog.put("rtcType",rtcType);
            valueLog.put("referer",referer);
            valueLog.put("desc",desc);
            iLiveLogger.log2SnoSys(event_type, valueLog.getData());
            Log.e(event_type,String.format("logError. rtcType【%s】，business【%s】,code【%s】,referer【%s】,desc【%s】,",rtcType,business,code,referer,desc));
        }
    }
}
