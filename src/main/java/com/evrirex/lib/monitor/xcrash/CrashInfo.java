package com.evrirex.lib.monitor.xcrash;

import java.util.Map;

/**
 * One crash as the crash catcher recorded it.
 */
public class CrashInfo {

    public String crashId;
    public String startTime;
    public String crashTime;
    public String crashType;
    public String processId;
    public String processName;
    public String threadId;
    public String threadName;
    public String nativeCrashCode;
    public String nativeCrashSignal;
    public String nativeCrashBacktrace;
    public String nativeCrashStack;
    public String javaCrashStacktrace;
    public String abortMessage;
    public String crashMessage;
    public String foreground;
    /**
     * The scene the app was in.
     */
    public String scene;
    /**
     * The other sections of the record, by title.
     */
    public Map<String, String> extras;

    @Override
    public String toString() {
        return "CrashInfo{crashId=" + crashId + ", crashType=" + crashType + ", crashTime=" + crashTime
                + ", processName=" + processName + ", threadName=" + threadName + ", scene=" + scene
                + ", crashMessage=" + crashMessage + '}';
    }
}
