package com.garrora.speech.util;

/**
 * The id of the assessment session in progress; each new recognizer thread begins a session.
 */
public class SessionIds {

    private static volatile String current = IdUtil.generateId();

    /** Begins a new session and returns its id. */
    public static String begin() {
        current = IdUtil.generateId();
        return current;
    }

    public static String current() {
        return current;
    }
}
