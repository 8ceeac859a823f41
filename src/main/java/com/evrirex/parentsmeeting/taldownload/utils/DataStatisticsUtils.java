package com.evrirex.parentsmeeting.taldownload.utils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;

/**
 * Sends the downloader's reports to the app through DownloadConfig's IUmsAgentInterface, and to
 * the log.
 */
public class DataStatisticsUtils {

    private static final String TAG_DEBUG = "taldownload_debug";

    public static void post_debug_log(String msg) {
        DLogUtils.d(msg);
        IUmsAgentInterface agent = DownloadConfig.getInstance().getUmsAgentInterface();
        if (agent != null) {
            agent.onUmsAgent(TAG_DEBUG, msg);
        }
    }
}
