package com.garrora.ai.algo.gesture.util;

import android.content.Context;

/**
 * SDK facts for the gesture send-back.
 */
public class SdkInitializer {

    /** The version the data service is told (the "sdkVersion" the requests carry). */
    private static final String VERSION = "2.1";

    private static volatile Context sAppContext;

    public static String getVersion() {
        return VERSION;
    }

    public static void init(Context context) {
        if (context != null && sAppContext == null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /** Frame files are sent only after init. */
    public static boolean isUploadEnabled() {
        return sAppContext != null;
    }
}
