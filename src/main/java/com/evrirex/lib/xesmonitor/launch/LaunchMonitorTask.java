package com.evrirex.lib.xesmonitor.launch;

/**
 * What happened during the launch being measured, reported with its time.
 */
public class LaunchMonitorTask {

    /**
     * The privacy dialog was shown.
     */
    public static boolean hasPrivacyDialog;
    /**
     * The launch went on to the login (or a logged-in home).
     */
    public static boolean hasLogin;
    /**
     * A splash ad was shown.
     */
    public static boolean hasAdv;
}
