package com.evrirex.lib.log;

/**
 * Whether the loggers from {@link LoggerFactory} write debug, info and warning lines; errors are
 * always written.
 */
public class LoggerConfig {

    private static volatile boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }
}
