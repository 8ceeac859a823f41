package com.evrirex.lib.framework.config;

/**
 * Credentials of the gesture recognition service. The values are placeholders to be replaced by
 * the real ones of a release.
 */
public class AlgoGestureInfo {

    public static String getAppKey() {
        return "YOUR_GESTURE_APP_KEY";
    }

    public static String getSecretKey() {
        return "YOUR_GESTURE_SECRET_KEY";
    }

    public static String getAccessKey() {
        return "YOUR_GESTURE_ACCESS_KEY";
    }

    public static String getAccessSecret() {
        return "YOUR_GESTURE_ACCESS_SECRET";
    }
}
