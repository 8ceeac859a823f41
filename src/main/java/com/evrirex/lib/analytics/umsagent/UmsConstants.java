package com.evrirex.lib.analytics.umsagent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of the analytics module, and the log ids that tie the requests of a page to its visit:
 * each page visit gets a log id, each request a data log id.
 */
public class UmsConstants {

    public static final String UMSAGENT_CLIENT_LOG_POST_URL = "umsagent_client_log_post_url";
    public static final String UMSAGENT_XES_APP_SOURCE_ID = "umsagent_xes_app_source_id";
    public static final String UMSAGENT_XES_APP_SITE_ID = "umsagent_xes_app_site_id";
    public static final String UMSAGENT_XES_APP_ADSITE_ID = "umsagent_xes_app_adsite_id";

    /**
     * Where client logs are posted; empty while no analytics host is configured.
     */
    public static String UMS_HOST_CLIENT_LOG = "";

    public static String SessionCode = "";

    /**
     * A pause longer than this starts a new session.
     */
    public static long kContinueSessionMillis = 30_000L;

    public static UmsAgent.SendPolicy mReportPolicy = UmsAgent.SendPolicy.BATCH;

    private static final Map<String, LogIdData> sLogIds = new ConcurrentHashMap<>();
    private static final AtomicInteger sPageIndex = new AtomicInteger();

    private static String sH5XesID;
    private static String sH5EventID;
    private static String sH5Origin;

    /**
     * The visit of one page: its log id and the requests made during it.
     */
    public static class LogIdData {
        private final String curLogID;
        private final int pageIndex;
        private final List<String[]> interfaceResults = new ArrayList<>();

        LogIdData(String curLogID, int pageIndex) {
            this.curLogID = curLogID;
            this.pageIndex = pageIndex;
        }

        public String getCurLogID() {
            return curLogID;
        }

        synchronized void addInterfaceResult(String url, String dataLogId) {
            interfaceResults.add(new String[]{url, dataLogId});
        }
    }

    /**
     * @return a new id for one request
     */
    public static String initDataLogID(String url) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Starts a new visit of the page.
     */
    public static void addLogIdByPageName(String pageName) {
        if (pageName == null) {
            return;
        }
        sLogIds.put(pageName, new LogIdData(UUID.randomUUID().toString().replace("-", ""),
                sPageIndex.incrementAndGet()));
    }

    public static LogIdData getLogIdByPageName(String pageName) {
        return pageName == null ? null : sLogIds.get(pageName);
    }

    public static void addInterfaceResult(String pageName, String url, String dataLogId) {
        LogIdData data = getLogIdByPageName(pageName);
        if (data != null) {
            data.addInterfaceResult(url, dataLogId);
        }
    }

    /**
     * Ends the visit of the page.
     */
    public static void destroyDataLogResult(String pageName) {
        if (pageName != null) {
            sLogIds.remove(pageName);
        }
    }

    static String getH5XesID() {
        return sH5XesID;
    }

    static String getH5EventID() {
        return sH5EventID;
    }

    static String getH5Origin() {
        return sH5Origin;
    }

    public static void initPageIndex() {
        sPageIndex.set(0);
    }

    public static void setH5XesID(String xesID) {
        sH5XesID = xesID;
    }

    public static void setH5EventID(String eventID) {
        sH5EventID = eventID;
    }

    public static void setH5Origin(String origin) {
        sH5Origin = origin;
    }
}
