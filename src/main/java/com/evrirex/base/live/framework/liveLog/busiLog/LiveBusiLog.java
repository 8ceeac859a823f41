/*
 * Pads a business log entry with a shared set of common keys and hands it to UnifyLog as a live
 * business log. Callers fill a LiveBusiLogEntity, and log changes that entity's own map before
 * writing it.
 */
package com.evrirex.base.live.framework.liveLog.busiLog;

import com.evrirex.lib.unifylog.UnifyLog;

import java.util.Map;

/**
 * 直播业务日志封装
 */
public class LiveBusiLog {

    private static final String[] commonFields = new String[]{
            "uname", "enstuid", "courseid", "liveid", "classid", "teamid", "teacherid", "coachid", "gradeid", "subjectid",
            "livepattern", "livetype", "isplayback", "teacherrole", "livetypeid", "livebacktype", "stable", "interactionid", "sno", "eventtype", "logtype",
            "testid", "errmsg"};

    public static long index = 0L;
    public static int tt = 0;

    /**
     * 发送日志
     *
     * @param entity 日志实体
     */
    public static void log(LiveBusiLogEntity entity) {
        // Any absent common key is added as an empty string, so each record carries the full key
        // set; keys the caller already set keep their values.
        checkFields(entity.mData, commonFields);
        UnifyLog.writeLiveBusLog(entity.logType, entity.mData, entity.businessAppId, false);
    }

    //向map里面添加缺少的字段
    private static void checkFields(Map<String, String> map, String[] fields) {
        for (String field : fields) {
            if (!map.containsKey(field)) {
                map.put(field, "");
            }
        }
    }
}
