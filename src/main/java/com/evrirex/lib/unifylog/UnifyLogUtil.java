package com.evrirex.lib.unifylog;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the unified log.
 */
public class UnifyLogUtil {

    private static final ExecutorService THREAD_POOL = Executors.newSingleThreadExecutor(new DefaultThreadFactory("unifylog"));

    /**
     * The unified log's own thread; its work runs in order.
     */
    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    /**
     * @param keysAndValues a key, its value, the next key, its value...
     */
    public static Map<String, String> buildMap(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * @return the time as yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /**
     * @param type -1 system, 0 page view, 1 click
     * @return the kind of a live-class log record
     */
    public static String getLiveLogType(int type) {
        switch (type) {
            case 0:
                return "pv";
            case 1:
                return "click";
            default:
                return "sys";
        }
    }

    /**
     * Writes the counts of the last session's log records (kept by {@link UnifyLogProvider}) as a
     * record of their own, then starts the new session's counts.
     */
    public static void uploadLastProsessLogInfo(SharePrefrenceCache cache) {
        Map<String, String> counts = UnifyLogProvider.takeSessionCounts(cache);
        if (!counts.isEmpty()) {
            UnifyLog.simpleSysLog("unifylog_last_session", counts);
        }
    }
}
