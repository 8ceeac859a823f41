/*
 * Holds the fixed values of the log pipeline: level text, numeric channel ids passed to XsLog.w,
 * upload hosts and app credentials, size and time limits, preference keys for session statistics,
 * and the content provider URI. Host and app values are read from AppBaseInfo once, when this
 * class is first loaded, so later changes there are not seen.
 */
package com.evrirex.lib.unifylog;

import android.net.Uri;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;

public class UnifyLogConstants {

    public static final String LOG_LEVEL_BUSINESS = "business";

    /**
     * Channel ids passed to XsLog.w and recordLogCount; UnifyLog picks one per log kind, e.g.
     * writeSysLog and writeLibArt both use APPID_TYPE_SYS.
     */
    public static final int APPID_TYPE_BURY = 11;
    public static final int APPID_TYPE_LIVEBUS = 12;
    public static final int APPID_TYPE_LIVEAPM = 13;
    public static final int APPID_TYPE_SYS = 14;
    public static final int APPID_TYPE_MONITOR = 5;
    public static final int APPID_TYPE_PERFORM = 6;
    public static final String TAG = "UnifyLog";

    public static final String URL_MONITOR = AppBaseInfo.getMonitorHost();//上报URL
    public static final String URL_UNIFY = AppBaseInfo.getUnifyHost();//上报URL
    public static final String URL_LIVE_APM = AppBaseInfo.getLiveApmHost();//上报URL
    public static final String URL_PERFROM = AppBaseInfo.getPerformHost();
    public static final String monitorAppid = AppBaseInfo.getMonitorAppIdId();
    public static final String monitorAppkey = AppBaseInfo.getMonitorAppKey();

    public static final String unifyAppid = AppBaseInfo.getUnifyAppId();
    public static final String unifyAppkey = AppBaseInfo.getUnifyAppKey();

    public static final String liveApmAppid = AppBaseInfo.getLiveApmAppId();
    public static final String liveApmAppkey = AppBaseInfo.getLiveApmAppKey();

    public static final String performAppid = AppBaseInfo.getPerformAppId();
    public static final String perfromAppkey = AppBaseInfo.getPerformAppKey();


    public static final int LOG_PACKAGE_COUNT = 30;
    // 5M
    public static int LOG_REQUEST_MAX_SIZE = 1024 * 1024 * 5;

    /**
     * 1000 * 60 is 60,000 ms, one minute; like the size limit above it is not final, so it can be
     * changed at run time.
     */
    public static long max_upload_time = 1000 * 60;
    /**
     * Keys for the per-session log statistics stored in preferences.
     */
    public static final String SP_LAST_SESSION_TIME = "sp_last_session_time";
    public static final String SP_LAST_SESSION = "sp_last_session";
    public static final String SP_LAST_SESSION_LOG_COUNT_OTHER = "sp_last_session_log_count_other";
    public static final String SP_LAST_SESSION_LOG_COUNT_MONITOR = "sp_last_session_log_count_monitor";
    public static final String SP_LAST_SESSION_LOG_UPLOAD_COUNT_OTHER = "sp_last_session_log_upload_count_other";
    public static final String SP_LAST_SESSION_LOG_UPSUCCESS_OTHER = "sp_last_session_log_upsuccess_other";
    public static final String SP_LAST_SESSION_LOG_UPLOAD_COUNT_MONITOR = "sp_last_session_log_upload_count_monitor";
    public static final String SP_LAST_SESSION_LOG_ERROR_COUNT = "sp_last_session_log_error_count";
    public static final String SP_LAST_SESSION_MONITOR_DETAIL = "sp_last_session_monitor_detail";
    public static final String SP_LAST_SESSION_LOG_DETAIL = "sp_last_session_log_detail";
    private static Uri sProviderUri;

    public static final Uri getUnifyUri() {
        if (sProviderUri == null) {
            sProviderUri = Uri.parse("content://" + ContextManager.getApplication().getPackageName() + ".unifylog.provider");
        }
        return sProviderUri;
    }
}
