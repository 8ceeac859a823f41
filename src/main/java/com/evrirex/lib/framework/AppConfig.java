package com.evrirex.lib.framework;

/**
 * Framework-wide switches.
 */
public class AppConfig {

    public static boolean DEBUG = false;

    /**
     * Set once the user has agreed to the privacy policy.
     */
    public static boolean privacyOk = false;

    /**
     * Milliseconds within which a second click on the same view is ignored.
     */
    private static int sClickDelay = 500;

    public static int getClickDelay() {
        return sClickDelay;
    }

    public static void setClickDelay(int clickDelay) {
        sClickDelay = clickDelay;
    }
}
