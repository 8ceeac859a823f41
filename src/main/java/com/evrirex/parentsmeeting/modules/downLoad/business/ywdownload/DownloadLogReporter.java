/*
 * Sends download diagnostics to the analytics agent. Both reportLog overloads build a debug map of
 * class name, plan id and either free-text extras or an exception message, under the
 * YwDownloadConfig tag. ywDownloadWaring instead records a failed courseware download as a system
 * event, together with the current user's student id.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadLogReporter {

    public static void reportLog(String className, String planId, String extras) {

        Map<String, String> log = new HashMap<>();
        log.put("className", className);
        log.put("planId", planId);
        log.put("extras", extras);
        // This goes to the debug channel; ywDownloadWaring uses systemLog and names the event by
        // its event type.
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                YwDownloadConfig.TAG, log);
    }

    public static void reportLog(String className, String planId, Throwable t) {

        Map<String, String> log = new HashMap<>();
        log.put("className", className);
        log.put("planId", planId);
        // Only the message is recorded, not the stack trace, and t must be non-null because
        // getMessage is called on it directly.
        log.put("exception", t.getMessage());
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                YwDownloadConfig.TAG, log);
    }

    public static void ywDownloadWaring(String planId) {

        Map<String, String> log = new HashMap<>();
        log.put("eventtype", "ch_offline_coursewareresource_dowloadfailed");
        log.put("plaId", planId);
        log.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        UmsAgentManager.systemLog(BaseApplication.getContext(),
                "ch_offline_coursewareresource_dowloadfailed", log);
    }

}
