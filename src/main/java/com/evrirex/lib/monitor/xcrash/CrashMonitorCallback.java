/*
 * Callback contract for reporting a running Java crash message and a list of collected crash
 * records, and for supplying the current activity name.
 */
package com.evrirex.lib.monitor.xcrash;

import java.util.List;

public interface CrashMonitorCallback {

    void onRunningCrash(String javaCrashMsg);

    void onCrash(List<CrashInfo> crashInfos);

    String getActivityName();
}
