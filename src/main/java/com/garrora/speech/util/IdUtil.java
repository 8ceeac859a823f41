package com.garrora.speech.util;

import java.util.UUID;

/**
 * Ids of sessions and requests.
 */
public class IdUtil {

    /** A random id of 32 hex digits. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
