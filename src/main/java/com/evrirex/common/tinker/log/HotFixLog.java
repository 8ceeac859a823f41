/*
 * Sends hot-fix events to the unified log. log2Kibana first fills the caller's map with shared
 * fields: event type, app version code, send time, IP, total and used RAM, and the Tinker id. It
 * then adds the event id and writes the map through UnifyLog. The map is changed in place, so
 * callers must pass a writable map.
 */
package com.evrirex.common.tinker.log;

import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.tinker.TinkerBuildInfo;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.Map;

public class HotFixLog {

    private static final String EVENT_ID = "xes_tinker";

    /**
     * The order matters: the common fields must already be in the map when simplePvLog writes it.
     */
    public static void log2Kibana(Map map){

        setCommonLogParam(EVENT_ID, map);

        simplePvLog(EVENT_ID, map);
    }


    private static void setCommonLogParam(String eventType, Map<String, String> map) {
        // Prefixing with "" turns a null value into the text "null" instead of storing null.
        map.put("eventtype", "" + eventType);
        // 代码版本
        map.put("version", String.valueOf(AppUtils.getAppVersionCode(ContextManager.getContext())));
        // This is the send time in milliseconds since the epoch, taken when the event is logged.
        map.put("s_t", "" + System.currentTimeMillis());
        map.put("ip", "" + IpAddressUtil.USER_IP);
        // 手机总内存
        map.put("totalmemory", String.valueOf(DeviceUtils.getTotalRam(ContextManager.getContext())));
        // 手机已使用内存
        map.put("memoryused", String.valueOf(MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemMb()));
        map.put("tinkerId", TinkerBuildInfo.TINKER_ID);
    }



    /**
     * pv日志，统计用
     */
    public static void simplePvLog(String eventId, Map<String, String> params) {
        // put replaces any "eventid" the caller already set, so the value passed here always wins.
        params.put("eventid", eventId);
        UnifyLog.writeLiveBusLog(0, params, "1001829", false);
    }

}
