package com.evrirex.lib.monitor;

/**
 * Gets the monitor's own log lines.
 */
public interface MonitorLogUpdateCallback {

    void onLog(String tag, String msg);
}
