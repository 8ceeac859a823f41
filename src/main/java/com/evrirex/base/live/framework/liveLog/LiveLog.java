/*
 * Serializes a LiveLogEntity to JSON through JsonUtil and passes the string to
 * UnifyLog.writeLiveAPMLog as a live APM log.
 */
package com.evrirex.base.live.framework.liveLog;

import com.google.gson.Gson;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.unifylog.UnifyLog;

public class LiveLog {
    public static int tt = 0;
    public Gson gson = new Gson();
    public static long index=0;
    public static void log(LiveLogEntity entity) {
        UnifyLog.writeLiveAPMLog(JsonUtil.toJson(entity), false);
    }

}
