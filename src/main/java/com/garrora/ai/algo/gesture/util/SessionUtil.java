package com.garrora.ai.algo.gesture.util;

import java.util.UUID;

/**
 * The id of the current send-back request.
 */
public class SessionUtil {

    private static volatile String sSessionId;

    public static void newSession() {
        sSessionId = UUID.randomUUID().toString().replace("-", "");
    }

    /** Null before the first newSession. */
    public static String getSessionId() {
        return sSessionId;
    }
}
