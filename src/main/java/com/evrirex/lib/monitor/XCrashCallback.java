package com.evrirex.lib.monitor;

/**
 * Told when a crash happens while the app runs.
 */
public interface XCrashCallback {

    void onRunningCrash();
}
